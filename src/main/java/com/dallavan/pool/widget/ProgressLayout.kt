/*
 * Wraps a RelativeLayout's own children so that one of four states is on screen: the children
 * themselves, a centered progress view, an inflated error view with a refresh control, or a text
 * message with an icon above it. The three state views are built in the constructor, tagged and
 * added hidden. Every other child added later is collected as content through the addView
 * override. The show methods go through switchState, which sets each view's visibility for the
 * requested state and records it, and does nothing when that state is already current. While the
 * empty message is visible, onMeasure moves it to a share of an exact height.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.dallavan.pool.R

class ProgressLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These tags mark the built-in state views so that addView can tell them apart from content
     * children.
     */
    private val TAG_PROGRESS = "progressLayout.tag.progress"
    private val TAG_ERROR = "progressLayout.tag.error"
    private val TAG_EMPTY = "progressLayout.tag.empty"
    /**
     * Starts as CONTENT because children are visible by default; switchState skips any call that
     * names the current value.
     */
    private var mState: State = State.CONTENT
    private val mContents: MutableList<View>
    private var mEmptyTextView: TextView? = null
    private var mErrorView: View? = null
    private var mProgressView: View? = null
    private var mTvRefresh: TextView? = null

    private var mOnRefreshDataListener: OnRefreshDataListener? = null


    init {
        // Created before any view is added, because each addView call below runs the override that
        // writes to this list.
        mContents = ArrayList()
        initErrorView()
        initEmptyView()
        initProgressView()
        registerListener()
    }

    private fun initEmptyView() {
        mEmptyTextView = TextView(context)
        mEmptyTextView?.tag = TAG_EMPTY
        mEmptyTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Raw pixels, not dp.
        mEmptyTextView?.compoundDrawablePadding = 12
        mEmptyTextView?.setTextColor(ContextCompat.getColor(context, R.color.colorHintText))
        mEmptyTextView?.gravity = Gravity.CENTER
        mEmptyTextView?.text = context.getString(R.string.blank_remind)
        val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.icon_empty)
        // Places the icon above the text.
        mEmptyTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_HORIZONTAL)
        // Converts 100dp to pixels for the current density, for example 300px at density 3;
        // onMeasure may later replace this margin.
        var margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics).toInt()
        layoutParams.topMargin = margin
        addView(mEmptyTextView, layoutParams)
        mEmptyTextView?.visibility = View.GONE
    }

    private fun initErrorView() {
        // Inflated without attaching, so it is added only once below, with its own params.
        mErrorView = LayoutInflater.from(context).inflate(R.layout.layout_load_error, this, false);
        mErrorView?.tag = TAG_ERROR
        // A tap does something only after setRetryLoadDataCallback has stored a listener; until
        // then it is ignored.
        mTvRefresh = mErrorView?.findViewById(R.id.tv_refresh)
        mTvRefresh?.setOnClickListener(OnClickListener {
            if (mOnRefreshDataListener != null && mOnRefreshDataListener != null) {
                mOnRefreshDataListener!!.refreshData()
            }
        })
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_HORIZONTAL)
        var margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics).toInt()
        layoutParams.topMargin = margin
        addView(mErrorView, layoutParams)
        mErrorView?.visibility = View.GONE
    }

    private fun initProgressView() {
        mProgressView = LayoutInflater.from(context).inflate(R.layout.layout_progress, this, false);
        mProgressView?.tag = TAG_PROGRESS
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Centered on both axes, while the error and empty views sit horizontally centered below a
        // top margin.
        layoutParams.addRule(CENTER_IN_PARENT)
        addView(mProgressView, layoutParams)
        mProgressView?.visibility = View.GONE
    }

    private fun registerListener() {
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden content takes no space.
     */
    private fun setContentVisibility(visibility: Boolean) {
        for (mView in mContents) {
            mView.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each branch hides the other state views and shows at most one, then sets content visibility;
     * the state is stored last. Because of the equality check, calling showProgress twice changes
     * nothing the second time.
     */
    private fun switchState(state: State) {
        if (state != mState) {
            when (state) {
                State.CONTENT -> {
                    mProgressView?.visibility = View.GONE
                    mErrorView?.visibility = View.GONE
                    mEmptyTextView?.visibility = View.GONE
                    setContentVisibility(true)
                }
                State.ERROR -> {
                    mProgressView?.visibility = View.GONE
                    mEmptyTextView?.visibility = View.GONE
                    mErrorView?.visibility = View.VISIBLE
                    setContentVisibility(false)
                }
                State.EMPTY -> {
                    mProgressView?.visibility = View.GONE
                    mErrorView?.visibility = View.GONE
                    mEmptyTextView?.visibility = View.VISIBLE
                    setContentVisibility(false)
                }
                State.PROGRESS -> {
                    mErrorView?.visibility = View.GONE
                    mEmptyTextView?.visibility = View.GONE
                    mProgressView?.visibility = View.VISIBLE
                    setContentVisibility(false)
                }
            }
            mState = state
        }
    }

    /**
     * Children from XML or later code pass through here, and the shorter ViewGroup addView
     * overloads end in this one, so every non-state child is collected.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        child.let {
            // Only children that are not the built-in state views count as content
            if (it.tag == null || (it.tag != TAG_PROGRESS && it.tag != TAG_ERROR && it.tag != TAG_EMPTY)) {
                mContents.add(child)
            }
        }
    }

    /**
     * A PROGRESS state becomes CONTENT here, so a later showProgress() shows the spinner again.
     */
    fun hideProgress() {
        // Error and empty views are left as they are; only the progress view is hidden and the
        // content restored.
        mProgressView?.visibility = View.GONE
        setContentVisibility(true)
        if (mState == State.PROGRESS) mState = State.CONTENT
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs only while the message shows and the height is fixed, since the margin is a share
        // of that exact height.
        if (mEmptyTextView?.visibility == View.VISIBLE
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            val layoutParams = mEmptyTextView?.layoutParams as LayoutParams
            val total = measuredHeight
            val top = paddingTop
            val bottom = paddingBottom
            val isHeight = mEmptyTextView?.measuredHeight
            // With a height of 1000px, 40px padding at top and bottom and an 80px message,
            // (1000-40-40-80)*0.3 gives a 252px top margin.
            var size = ((total - top - bottom - (isHeight ?: 0)) * 0.3f).toInt()
            if (size < 0) size = 0
            // Measures again only when the margin changed, so a stable layout costs one pass and
            // the second pass sees the new margin.
            if (layoutParams.topMargin != size) {
                layoutParams.topMargin = size
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    fun setRetryLoadDataCallback(onRefreshDataListener: OnRefreshDataListener) {
        mOnRefreshDataListener = onRefreshDataListener
    }

    /**
     * Only records the state and touches no visibility; the next show call compares against this
     * value and skips the switch if they match.
     */
    fun setState(state: State) {
        mState = state
    }

    fun showContent() {
        switchState(State.CONTENT)
    }

    fun showEmpty() {
        switchState(State.EMPTY)
    }

    fun showError() {
        switchState(State.ERROR)
    }

    fun showProgress() {
        switchState(State.PROGRESS)
    }

    /**
     * Icon and text are set before the switch, so they update even when EMPTY is already shown,
     * and they stay for later calls to the no-argument showEmpty. A non-positive id restores the
     * default icon, and null or empty text falls back to a string resource.
     */
    fun showEmpty(emptyRemind: String?, emptyIconId: Int) {
        if (emptyIconId > 0) {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, emptyIconId)
            mEmptyTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        } else {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.icon_empty)
            mEmptyTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        }
        if (!TextUtils.isEmpty(emptyRemind)) {
            mEmptyTextView?.text = emptyRemind;
        } else {
            mEmptyTextView?.text = context.getString(R.string.remind)
        }
        switchState(State.EMPTY)
    }

    enum class State {
        /**
         * 内容正常显示
         */
        CONTENT,
        /**
         * 正在加载数据
         */
        PROGRESS,
        /**
         * 加载数据失败
         */
        ERROR,
        /**
         * 加载数据为空时状态
         */
        EMPTY
    }

    /**
     * Called from the refresh control inside the error view.
     */
    interface OnRefreshDataListener {
        fun refreshData()
    }
}
