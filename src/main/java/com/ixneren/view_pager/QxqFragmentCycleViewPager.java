/*
 * Shows a list of image URLs as a looping carousel with indicator dots, optionally auto-advancing,
 * built in code as a ViewPager over a row of dots. Data arrives through the package-private
 * setData, which QxqViewPagerUtil.show calls, before or after the view exists. refresh does
 * nothing until onCreateView has built the views, and onCreateView then calls it. With more than
 * one image, the adapter adds a copy of the last image in front and a copy of the first at the
 * end, and realIndex maps every page back to an image. The page listener, the wheel runnable and
 * refresh share one main-thread handler, and the listener moves the pager off the copies.
 */
package com.ixneren.view_pager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixneren.R;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图fragment,由QxqViewPagerUtil设置数据。
 * 多于一张图时页面为: 最后一张,第1..n张,第一张; 滑到两端的副本时无动画跳回对应的真实页
 */
public class QxqFragmentCycleViewPager extends Fragment {
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private Context mContext;
    private List<String> urls = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean isWheel;
    /**
     * Auto-advance interval in milliseconds; it is 3000 until setData replaces it.
     */
    private int time = 3000;
    private int pointNormalRes;
    private int pointSelectedRes;
    private QxqILoader.Options options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances one page with animation, then re-posts itself after time ms on every run, so only
     * the removeCallbacks in stopWheel or startWheel ends the cycle.
     */
    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && urls.size() > 1) {
                int current = viewPager.getCurrentItem();
                // If the pager sits on the trailing copy of the first image, it first jumps
                // without animation to the real first page, so the animated move never runs past
                // the end. With 3 images, page 4 becomes 1 and the move goes to 2.
                if (current >= urls.size() + 1) {
                    viewPager.setCurrentItem(1, false);
                    current = 1;
                }
                viewPager.setCurrentItem(current + 1, true);
            }
            handler.postDelayed(this, time);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        FrameLayout root = new FrameLayout(mContext);
        viewPager = new ViewPager(mContext);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(mContext);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = QxqUtils.dip2px(mContext, 8);
        root.addView(pointLayout, params);
        // Dragging pauses auto-advance, and settling restarts it after moving off a copy page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots follow the image index, so a copy page lights the same dot as the real page
                // it repeats.
                updatePoints(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopWheel();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //停在两端的副本上就跳回真实页
                    int current = viewPager.getCurrentItem();
                    // With 3 images, settling on page 0 (the copy of the third image) jumps to
                    // page 3, and settling on page 4 (the copy of the first) jumps to page 1, both
                    // without animation.
                    if (urls.size() > 1 && current == 0) {
                        viewPager.setCurrentItem(urls.size(), false);
                    } else if (urls.size() > 1 && current == urls.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    // startWheel clears any pending post first, so a restart here never doubles
                    // the timer.
                    startWheel();
                }
            }
        });
        // Applies any data that setData stored before the view existed.
        refresh();
        return root;
    }

    void setData(Context context, List<String> urls, ImageCycleViewListener listener, boolean isWheel, int time, int pointNormalRes, int pointSelectedRes) {
        this.mContext = context;
        // Copies the list, so later changes to the caller's list do not reach the carousel until
        // setData is called again.
        this.urls = new ArrayList<>(urls);
        this.listener = listener;
        this.isWheel = isWheel;
        this.time = time;
        this.pointNormalRes = pointNormalRes;
        this.pointSelectedRes = pointSelectedRes;
        // Rebuilds at once if the view exists; otherwise onCreateView applies the stored data
        // later.
        refresh();
    }

    private void refresh() {
        if (viewPager == null)
            return;
        // Stopping here and starting again at the end resets the delay, so the first advance comes
        // a full interval after new data.
        stopWheel();
        viewPager.setAdapter(new CycleAdapter());
        // When copies exist, page 1 is the real first image; a single image or an empty list stays
        // at page 0.
        viewPager.setCurrentItem(urls.size() > 1 ? 1 : 0, false);
        pointLayout.removeAllViews();
        // A single image gets no dots; a longer list gets one dot per image, with 4 dp on each
        // side.
        if (urls.size() > 1) {
            int margin = QxqUtils.dip2px(mContext, 4);
            for (int i = 0; i < urls.size(); i++) {
                ImageView point = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                pointLayout.addView(point, params);
            }
            // The dots are built after the pager moves to page 1, so the first dot is selected
            // here directly.
            updatePoints(0);
        }
        startWheel();
    }

    //页面位置对应的图片下标
    private int realIndex(int position) {
        // Without copies, page and index are the same.
        if (urls.size() <= 1)
            return 0;
        // Shifts down one page and wraps around: with 3 images, pages 0 to 4 map to 2, 0, 1, 2, 0.
        return (position - 1 + urls.size()) % urls.size();
    }

    private void updatePoints(int index) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            ((ImageView) pointLayout.getChildAt(i)).setImageResource(i == index ? pointSelectedRes : pointNormalRes);
        }
    }

    private void startWheel() {
        handler.removeCallbacks(wheelRunnable);
        // Auto-advance runs only when it is enabled and there is more than one image.
        if (isWheel && urls.size() > 1)
            handler.postDelayed(wheelRunnable, time);
    }

    private void stopWheel() {
        handler.removeCallbacks(wheelRunnable);
    }

    @Override
    public void onDestroyView() {
        // Stops the wheel and drops the view references. A later setData then returns early in
        // refresh until the next onCreateView.
        stopWheel();
        viewPager = null;
        pointLayout = null;
        super.onDestroyView();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // n images give n + 2 pages when n > 1; otherwise there are n pages.
            return urls.size() > 1 ? urls.size() + 2 : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = realIndex(position);
            final ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A copy page loads the same URL as the image it repeats.
            QxqGlideLoaderUtil.getLoader().loadNet(imageView, urls.get(index), options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onImageClick(index + 1, imageView);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
