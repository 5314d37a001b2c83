/*
 * Runs one report call on the owner object as a Runnable, with the call picked by an integer code
 * given at construction.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j implements Runnable {

    final a owner;
    Context context;
    int reportType;


    public j(a messageManager, Context context,
             int reportType) {
        this.owner = messageManager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // Codes 1 and 4 pass null as the third argument, and code 2 passes -1L; code 3 and any
        // other value only log "unknown report type".
        switch (reportType) {
            case 1: {
                a.access$2400(owner, context, null);
            }
            break;
            case 2: {
                a.access$2500(owner, context, -1L);
            }
            break;
            case 4: {
                a.access$2800(owner, context, null);
            }
            break;
            default: {
                com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
            }
            break;
        }
    }
}
