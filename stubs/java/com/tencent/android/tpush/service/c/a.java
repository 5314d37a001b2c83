package com.tencent.android.tpush.service.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent XG push SDK's message manager (not served; its service commands
 * devices). Only the three report accessors that j calls: each records which report was asked for.
 */
public class a {
    public final List<String> reports = new ArrayList<>();

    static void access$2400(a owner, Context context, Object unused) {
        owner.reports.add("2400");
    }

    static void access$2500(a owner, Context context, long time) {
        owner.reports.add("2500:" + time);
    }

    static void access$2800(a owner, Context context, Object unused) {
        owner.reports.add("2800");
    }
}
