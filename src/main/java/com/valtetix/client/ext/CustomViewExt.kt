/*
 * Extension helpers that build a text tab strip for a MagicIndicator and keep it in step with a
 * ViewPager or with plain clicks. Each binder installs a TabNavigator, a scrolling row of
 * TextViews that colours and bolds the selected tab and can draw a short line under it. Pager
 * callbacks reach the navigator through the indicator. Tab clicks go to the caller's onClick,
 * which by default moves the pager; with no pager, a click both selects the tab and calls back.
 */
package com.valtetix.client.ext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * 设置布局管理器和适配器，返回自身便于链式调用
 */
fun RecyclerView.init(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    return this
}

/**
 * 标签与 ViewPager 联动：滑动时选中对应标签，点击标签交给 onClick（默认切换到该页）
 * @param adjustMode true 时标签平分宽度（标签少时），false 时按文字宽度排开、可横向滚动
 * @param showLine 选中标签下是否画指示线
 */
fun MagicIndicator.bindWrapViewPager(
    context: Context,
    viewPager: ViewPager?,
    titles: List<String>,
    adjustMode: Boolean,
    showLine: Boolean = true,
    onClick: (index: Int) -> Unit = { viewPager?.currentItem = it }
) {
    // The starting highlight follows the pager's current page, or the first tab when there is no
    // pager.
    setNavigator(TabNavigator(context, titles, adjustMode, showLine, viewPager?.currentItem ?: 0, onClick))
    // Pager events are handed to the indicator, which passes them on to the navigator set above,
    // so swiping moves the highlight.
    viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
            this@bindWrapViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)

        override fun onPageSelected(position: Int) = this@bindWrapViewPager.onPageSelected(position)

        override fun onPageScrollStateChanged(state: Int) = this@bindWrapViewPager.onPageScrollStateChanged(state)
    })
}

/**
 * 订单列表的标签，与 bindWrapViewPager 相同：点击切换到该页
 * @param twoPage true 时标签平分宽度，false 时可横向滚动
 */
fun MagicIndicator.bindWrapViewPagerForOrder(
    context: Context,
    viewPager: ViewPager?,
    titles: List<String>,
    twoPage: Boolean = false,
    showLine: Boolean = true
) = bindWrapViewPager(context, viewPager, titles, twoPage, showLine)

/**
 * 没有 ViewPager 的标签：点击即选中该标签并回调 onClick
 */
fun MagicIndicator.initMagicNoViewPage(context: Context, titles: MutableList<String>, onClick: (index: Int) -> Unit) {
    // With no pager to report the change, the click selects the tab on the navigator itself before
    // the caller's onClick runs.
    setNavigator(TabNavigator(context, titles, false, true, 0) {
        onPageSelected(it)
        onClick(it)
    })
}

/**
 * 文字标签条：选中的标签变色加粗，下方画指示线
 */
@SuppressLint("ViewConstructor")
private class TabNavigator(
    context: Context,
    titles: List<String>,
    adjustMode: Boolean,
    private val showLine: Boolean,
    private var selected: Int,
    onClick: (index: Int) -> Unit
) : HorizontalScrollView(context), IPagerNavigator {

    private val tabs = LinearLayout(context)
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED_COLOR }

    init {
        // When true, the row is stretched to the scroll view's width so the weight-1 tabs split it
        // evenly, e.g. four tabs in 360 px get 90 px each; when false, tabs keep their text width
        // and the row scrolls if it is wider.
        isFillViewport = adjustMode
        isHorizontalScrollBarEnabled = false
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                val padding = (12 * density).toInt()
                setPadding(padding, 0, padding, 0)
                setOnClickListener { onClick(index) }
            }
            val params = if (adjustMode) LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            tabs.addView(tab, params)
        }
        setWillNotDraw(false)
        // Styles the starting tab so the strip is right before any pager event arrives.
        onPageSelected(selected)
    }

    /**
     * Scroll offsets are ignored, so the highlight and line jump when a page is selected rather
     * than following the swipe.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).apply {
                setTextColor(if (i == position) SELECTED_COLOR else NORMAL_COLOR)
                typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        // Centres the tab: a tab at left 500 and 100 wide in a 400-wide strip gives 500 - 150 =
        // 350, and the scroll view clamps targets outside its range. A position with no tab gets
        // no scroll.
        tabs.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        // Redraws so dispatchDraw moves the line to the new tab.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children so it sits over them; there is no line when selected has no
        // tab.
        val tab = tabs.getChildAt(selected) ?: return
        if (!showLine) return
        val center = tab.left + tab.width / 2f
        // The line is 16 dp wide and 3 dp tall on the bottom edge with 2 dp corners, e.g. 32 by 6
        // px at density 2.
        val halfWidth = 8 * density
        canvas.drawRoundRect(
            center - halfWidth, height - 3 * density, center + halfWidth, height.toFloat(),
            2 * density, 2 * density, linePaint
        )
    }

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#FA541C")
        private val NORMAL_COLOR = Color.parseColor("#333333")
    }
}
