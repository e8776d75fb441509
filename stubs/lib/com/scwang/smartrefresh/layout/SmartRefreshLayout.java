// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.x): a layout around one list.
// Pulling the list down from its top past a threshold calls the refresh listener, with the header shown until
// finishRefresh; pulling it up at its end, or scrolling it to its end, calls the load-more listener, and no
// other load starts until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final int mTouchSlop;
    private final int mThreshold;
    private RefreshHeader mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = STATE_NONE;
    private float mDownY;
    private float mOffset;
    private boolean mContentAtEnd;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            getRefreshHeader().onFinish();
            // The header and content jump back at once here, whereas SmartRefreshLayout animates
            // them closed after the header's finish display.
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        if (mHeader == null) {
            findChildren();
        }
        return mHeader;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * The header is the child that is a RefreshHeader (a ClassicsHeader is added when there is none), the
     * content the first other child.
     */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            ClassicsHeader header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mHeader = header;
        }
    }

    /**
     * Watches the list's scrolling through its OnScrollChangeListener (a list scroll calls it at once).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            findChildren();
        }
        if (mContent != null) {
            getScrollTarget().setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    onContentScrolled());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfNeeded(ev.getY());
                break;
            default:
                break;
        }
        return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startPullIfNeeded(ev.getY());
                if (mState == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, (ev.getY() - mDownY) / 2));
                    getRefreshHeader().onPulling(mOffset >= mThreshold);
                } else if (mState == STATE_PULL_UP) {
                    setOffset(Math.min(0, (ev.getY() - mDownY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN) {
                    if (mOffset >= mThreshold) {
                        startRefresh();
                    } else {
                        mState = STATE_NONE;
                        setOffset(0);
                    }
                } else if (mState == STATE_PULL_UP) {
                    if (-mOffset >= mThreshold) {
                        startLoadMore();
                    } else {
                        mState = STATE_NONE;
                        setOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A drag beyond the touch slop starts a pull: down when the list is at its top, up when it is at its end.
     */
    private void startPullIfNeeded(float y) {
        if (mState != STATE_NONE || mContent == null) {
            return;
        }
        float dy = y - mDownY;
        View target = getScrollTarget();
        if (dy > mTouchSlop && mRefreshListener != null && !target.canScrollVertically(-1)) {
            mState = STATE_PULL_DOWN;
            mDownY = y;
        } else if (dy < -mTouchSlop && mLoadMoreListener != null && !target.canScrollVertically(1)) {
            mState = STATE_PULL_UP;
            mDownY = y;
        }
    }

    /**
     * A scroll that brings the list to its end (from elsewhere) starts loading more.
     */
    private void onContentScrolled() {
        View target = getScrollTarget();
        boolean atEnd = target.canScrollVertically(-1) && !target.canScrollVertically(1);
        boolean reachedEnd = atEnd && !mContentAtEnd;
        mContentAtEnd = atEnd;
        if (reachedEnd && mState == STATE_NONE && mLoadMoreListener != null) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setOffset(getRefreshHeader().getView().getHeight());
        getRefreshHeader().onRefreshing();
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        // This stub has no footer, so loading more sets the content's offset back to 0 and shows
        // nothing. SmartRefreshLayout keeps a footer in view until finishLoadMore.
        setOffset(0);
        mLoadMoreListener.onLoadMore(this);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mHeader != null) {
            View header = mHeader.getView();
            header.setTranslationY(offset - header.getHeight());
        }
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }

    /**
     * The scrolling view inside the content (the content itself if it scrolls).
     */
    private View getScrollTarget() {
        View target = findScrollable(mContent);
        return target != null ? target : mContent;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
