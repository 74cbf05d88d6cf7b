/*
 * Builds the home screen from three server requests: a home config (banner, popup button, theme
 * grid, function grid, wait dialog), an "enjoy" product strip and a paged product list with
 * category tabs and sub-category chips. Taps on most items open a path through AppRedirectManager,
 * and several of them first require sign-in and otherwise open LoginActivity. Paging state is
 * shared: pageNumber, categoryID and subCategoryID are fields that refresh, load-more, tab clicks,
 * chip clicks and the login event all change before calling requestDataList. Each product response
 * also stores shopBean, which later tab clicks read to map a tab index to a category id.
 */
package com.valtetix.client.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.Constant
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.CategoryListVo
import com.valtetix.client.bean.HomeConfigBean
import com.valtetix.client.bean.HomeEnjoyList
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.ShopBean
import com.valtetix.client.bean.WaitInfo
import com.valtetix.client.ext.initMagicNoViewPage
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.activity.LoginActivity
import com.valtetix.client.ui.adapter.HomeEnjoyListAdapter
import com.valtetix.client.ui.adapter.ShopListAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.HeavyFontTextView
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.shape.view.ShapeTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * desc   : 首页
 */
class HomeFragment : TitleBarFragment<HomeActivity>(),
    OnRefreshLoadMoreListener, StatusAction {

    companion object {
        /**
         * Plain factory with no arguments; all setup happens in initView and initData.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Every view is looked up lazily and may be null if the layout lacks the id, so each access
     * below goes through a safe call.
     */
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val recyclerView2: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    private val rv_function_grid: RecyclerView? by lazy { findViewById(R.id.rv_function_grid) }
    private val rv_status_list: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val empty_view: LinearLayoutCompat? by lazy { findViewById(R.id.empty_view) }
    private val sortView: RecyclerView? by lazy { findViewById(R.id.rv_sort) }
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }
    private val waitInfoView: AppCompatTextView? by lazy { findViewById(R.id.tv_wait_info) }
    private val tv_right_popup: AppCompatTextView? by lazy { findViewById(R.id.tv_right_popup) }
    private val tv_title_icon_enjoy: HeavyFontTextView? by lazy { findViewById(R.id.tv_title_icon_enjoy) }
    private val cl_enjoy_layout: View? by lazy { findViewById(R.id.cl_enjoy_layout) }
    private val tv_enjoy_more: AppCompatTextView? by lazy { findViewById(R.id.tv_enjoy_more) }
    private val rv_enjoy_list: RecyclerView? by lazy { findViewById(R.id.rv_enjoy_list) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }
    private val enjoyListAdapter by lazy { HomeEnjoyListAdapter() }
    /**
     * Sent as the category for refresh and load-more; clickTab sets it from the tapped tab.
     */
    var categoryID = 0
    /**
     * Sent with every product request; a chip tap sets it and a tab change resets it to 0.
     */
    var subCategoryID = 0
    /**
     * True from the start of a product request until its onFinished; clickTab uses it to ignore a
     * re-tap on the tab already loading.
     */
    private var isRefreshIng = false
    private var indexPosition = 0
    /**
     * Time of the last tab tap that actually sent a request, used to throttle tab taps.
     */
    private var lastClickTime: Long = 0
    /**
     * Last non-null product response; its category_list turns a tab index into a category id.
     */
    private var shopBean: ShopBean? = null
    private var adapter: ShopListAdapter? = null
    /**
     * One-based page counter shared by the product request and the enjoy list request.
     */
    private var pageNumber = 1
    /**
     * Running sum of vertical scroll deltas for the product list, compared with mHeight to show or
     * hide the back-to-top button.
     */
    private var totalDy: Int? = 0
    /**
     * Threshold in pixels: 80 dp converted for the current screen density.
     */
    private var mHeight = DM.dpToPx(80f).toInt()
    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun initView() {
        // Status bar icons are drawn light, because the dark-font flag is false.
        statusBarConfig.statusBarDarkFont(false).init()
        requestHomeConfig()
        // The first product load uses category 0 together with the current subCategoryID and
        // pageNumber.
        requestDataList(0)
        setOnClickListener(
            R.id.home_suspension_btn, R.id.tv_wait_info,
            R.id.cl_enjoy_layout, R.id.tv_right_popup
        )
        rv_enjoy_list?.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        rv_enjoy_list?.adapter = enjoyListAdapter
        // The decoration is added only when none is attached, so running this again does not stack
        // extra spacing.
        if (rv_enjoy_list != null && rv_enjoy_list?.itemDecorationCount == 0) {
            rv_enjoy_list?.addItemDecoration(CookStyleItemDecoration(16, 12, 16))
        }
        // Which item was tapped does not matter: any non-null item opens the same page as the
        // section header.
        enjoyListAdapter.setOnItemClickListener { _, _, position ->
            enjoyListAdapter.getItem(position)?.let {
                jumpEnjoyListPage()
            }
        }
        // attachActivity must already be set here; the non-null assertion throws otherwise.
        adapter = ShopListAdapter(attachActivity!!)
        adapter?.setOnItemClickListener(onItemListener)
        rv_status_list?.layoutManager = LinearLayoutManager(context)
        rv_status_list?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        requestEnjoyList()
        showLoading()
        // After a login, paging restarts and all three requests run again; the product list is
        // requested for category 0, and subCategoryID is left as it was.
        LiveEventBus.get("login_success", Boolean::class.java).observe(this) {
            pageNumber = 1
            requestEnjoyList()
            requestHomeConfig()
            requestDataList(0)
        }
    }

    /**
     * Sends the shared pageNumber, so the strip asks for whatever page the product list is on when
     * this runs.
     */
    private fun requestEnjoyList() {
        val map: HashMap<String, Int> = HashMap()
        map["page"] = pageNumber
        Rest.api().homeEnjoyList(map).continueWith(object : RestContinuation<HomeEnjoyList>() {
            override fun onSuccess(data: HomeEnjoyList?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data != null) {
                    // The section is shown only when show_state equals 10; the button path is kept
                    // in the tag for jumpEnjoyListPage to read.
                    cl_enjoy_layout?.visibleOrGone(data.show_state == 10)
                    cl_enjoy_layout?.tag = data.btn_info?.path
                    tv_enjoy_more?.text = data.btn_info?.btn_title
                    tv_title_icon_enjoy?.text = data.name
                    // The whole product_list replaces the strip contents on every successful
                    // response.
                    enjoyListAdapter.submitList(data.product_list)
                }
            }
        })
    }

    override fun initData() {
        // Any post on this channel, including the ones from the scroll listener below, shows the
        // button for true and hides it for false.
        LiveEventBus.get("hide_suspension_button", Boolean::class.java).observe(this) {
            suspensionView?.visibleOrGone(it)
        }
        rv_status_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: scrolling down 100 px and then up 30 px leaves totalDy at 70; at a
                // density of 2, mHeight is 160, so the button stays hidden.
                totalDy = totalDy?.plus(dy)
                if (totalDy!! < mHeight) {
                    // The state is both posted on the bus and applied directly, so other observers
                    // of the channel see the same visibility.
                    LiveEventBus.get<Boolean>("hide_suspension_button").post(false)
                    suspensionView?.gone()
                } else {
                    LiveEventBus.get<Boolean>("hide_suspension_button").post(true)
                    suspensionView?.visible()
                }
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // The counter is reset to match the jump to the top, so the next scroll starts
                // counting from 0.
                totalDy = 0
                suspensionView?.gone()
                rv_status_list?.scrollToPosition(0)
            }

            // The tag was set to a RightPopup by requestHomeConfig; a dialog is shown only for
            // popup_type 2, and other types do nothing.
            R.id.tv_right_popup -> if (context != null && tv_right_popup?.tag != null) {
                val popup = tv_right_popup?.tag as HomeConfigBean.RightPopup
                if (popup.popup_type == 2) {
                    DialogsUtil.showOneButtonDialog2(
                        context, popup.title, listConvertString(popup.desc),
                        popup.ok_text, false
                    ) { dialog1, _ ->
                        run {
                            // Confirming the dialog redirects to the popup path first and then
                            // dismisses the dialog.
                            context?.let { AppRedirectManager(it, popup.path).inAppRedirect() }
                            dialog1.dismiss()
                        }
                    }
                }
            }

            R.id.tv_wait_info -> if (context != null && waitInfoView?.tag != null) {
                // The tag holds the WaitInfo stored by requestHomeConfig, whose path is the
                // redirect target.
                val info = waitInfoView?.tag as WaitInfo
                context?.let { AppRedirectManager(it, info.path).inAppRedirect() }
            }

            R.id.cl_enjoy_layout -> jumpEnjoyListPage()
        }
    }

    /**
     * Shared by the header tap and the strip item taps: signed-out users go to login, and
     * signed-in users are redirected only when the header tag holds a path.
     */
    private fun jumpEnjoyListPage() {
        if (AccountManager.getSignState()) {
            if (context != null && cl_enjoy_layout?.tag != null) {
                context?.let {
                    AppRedirectManager(it, cl_enjoy_layout?.tag.toString()).inAppRedirect()
                }
            }
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    private val onItemListener =
        BaseAdapter.OnItemClickListener { _, _, position: Int ->
            val item: ProductListVo? = adapter?.getItem(position)
            // Items with a null or empty path ignore the tap.
            if (TextUtils.isEmpty(item?.path)) return@OnItemClickListener
            item?.path?.let { path ->
                context?.let { AppRedirectManager(it, path).inAppRedirect() }
            }
        }

    /**
     * Each part of the screen is updated only when its field in the response is non-null, so a
     * missing field leaves that part as it was.
     */
    private fun requestHomeConfig() {
        Rest.api().getHomeConfig().continueWith(object : RestContinuation<HomeConfigBean?>() {
            override fun onSuccess(data: HomeConfigBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data != null) {
                    // The banner shows only when wait_info.state is 1; a type of 1 picks the first
                    // background and any other type picks the second.
                    waitInfoView?.visibleOrGone(data.wait_info?.state == 1)
                    waitInfoView?.text = data.wait_info?.title
                    waitInfoView?.tag = data.wait_info
                    waitInfoView?.setBackgroundResource(
                        if (data.wait_info?.type == 1) R.drawable.shape_cc00000_100 else R.drawable.shape_fa541c_1000
                    )
                    data.right_popup?.let { popup ->
                        run {
                            // The button shows only when show_state is 10; the whole popup object
                            // goes into the tag for onClick.
                            tv_right_popup?.visibleOrGone(popup.show_state == 10)
                            tv_right_popup?.text = popup.btn_title
                            tv_right_popup?.tag = popup
                        }
                    }
                    data.theme_list?.let { initThemeListData(it) }
                    data.right_info?.let { right_info ->
                        run {
                            // A new two-column grid adapter is built for every response, and
                            // clicks read the captured right_info list by position.
                            val adapter2 = context?.let { HomeGridAdapter(it) }
                            adapter2?.setData(right_info)
                            adapter2?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                                    // Sign-in is checked when the item is tapped, not when the
                                    // grid is built.
                                    if (AccountManager.getSignState()) {
                                        val info = right_info[position]
                                        context?.let { AppRedirectManager(it, info.path).inAppRedirect() }
                                    } else {
                                        startActivity(LoginActivity::class.java)
                                    }
                                }
                            })
                            rv_function_grid?.layoutManager =
                                GridLayoutManager(context, 2)
                            rv_function_grid?.adapter = adapter2
                        }
                    }

                    data.wait_popup?.let { popup ->
                        run {
                            // The dialog is shown on every config response whose show_state is 10,
                            // so a refresh or a login can show it again.
                            if (popup.show_state == 10) {
                                DialogsUtil.showCustomerDialog(
                                    context, popup.title,
                                    popup.desc, popup.qr_image, popup.bottom_desc
                                ) { _, _ -> }
                            }
                        }
                    }
                }
            }

            // Errors are only printed, and the views keep their previous state.
            override fun onError(e: Exception?) {
                e?.printStackTrace()
            }

            override fun onFailed(response: Response<*>?) {
                // On a failed response the wait banner is hidden, but the other config views stay
                // unchanged.
                waitInfoView?.gone()
            }
        })
    }

    /**
     * Binds one theme per cell: a center-cropped icon loaded by Glide and a description line.
     */
    private class HomeAdapter(context: Context) :
        AppAdapter<HomeConfigBean.ThemeList>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AppAdapter<HomeConfigBean.ThemeList>.AppViewHolder {
            return ViewHolder()
        }

        private inner class ViewHolder : AppViewHolder(R.layout.item_home_adapter) {
            private val iconView: AppCompatImageView? by lazy { findViewById(R.id.iv_icon) }
            private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
            override fun onBindView(position: Int) {
                val item: HomeConfigBean.ThemeList = getItem(position)
                iconView?.let {
                    GlideApp.with(context).load(item.icon)
                        .transform(MultiTransformation<Bitmap>(CenterCrop()))
                        .into(it)
                }
                descView?.text = item.desc
            }
        }
    }


    /**
     * Rebuilds the theme grid adapter from scratch on each call; taps go to the theme path only
     * for signed-in users.
     */
    private fun initThemeListData(themeList: List<HomeConfigBean.ThemeList>?) {
        val adapter = context?.let { HomeAdapter(it) }
        adapter?.setData(themeList)
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (AccountManager.getSignState()) {
                    val list1 = themeList?.get(position)
                    // Nothing happens if the tapped theme has no path.
                    list1?.path?.let { path ->
                        context?.let { AppRedirectManager(it, path).inAppRedirect() }
                    }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }
        })
        // The span count equals the number of themes so all of them share one row; for example, 4
        // themes give 4 columns, and an empty list is raised to 1 because GridLayoutManager needs
        // at least one span. A null list sets no layout manager.
        recyclerView2?.layoutManager = themeList?.let { GridLayoutManager(context, it.size.coerceAtLeast(1)) }
        recyclerView2?.adapter = adapter
    }

    /**
     * The argument sets only category_id; the sub-category and page always come from the fields.
     */
    fun requestDataList(categoryId: Int) {
        val map: HashMap<String, Int> = HashMap()
        map["category_id"] = categoryId
        map["sub_category_id"] = subCategoryID
        map["page"] = pageNumber
        // Snapshot of the page this request asked for, compared in onFinished with the page
        // counter at that time.
        val requestedPage = pageNumber
        isRefreshIng = true
        Rest.api().getHomeProduct(map).continueWith(object : RestContinuation<ShopBean?>() {
            // Per-request flag, set only when a non-null response arrives.
            private var loaded = false
            override fun onSuccess(data: ShopBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data != null) {
                    loaded = true
                    shopBean = data
                    // Category tabs are rebuilt from every non-null response, later pages
                    // included.
                    initCategoryList(data.category_list)
                    // Shown only when show_state is 10 and popup_type is 2; the single button just
                    // dismisses the dialog.
                    if (data.popup_info?.show_state == 10 && data.popup_info?.popup_type == 2) {
                        DialogsUtil.showOneButtonDialog2(
                            context, data.popup_info?.title,
                            listConvertString(data.popup_info?.desc_list),
                            data.popup_info?.ok_text, false
                        ) { dialog, _ -> dialog.dismiss() }
                    }
                    // Reads pageNumber at response time: sort chips are rebuilt only when the
                    // counter is 1, flattening the sub_category lists of all categories into one
                    // row.
                    if (pageNumber == 1) {
                        val mDataList = mutableListOf<CategoryListVo.SubCategory>()
                        val sortAdapter = context?.let { SortAdapter(it) }
                        data.category_list?.forEach { vo ->
                            vo.sub_category?.forEach {
                                mDataList.add(it)
                            }
                        }
                        sortAdapter?.setData(mDataList)
                        sortAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                                val item = sortAdapter.getItem(position)
                                for (sortBean in sortAdapter.data) {
                                    // Selection matches by name, so every chip whose name equals
                                    // the tapped one is marked selected.
                                    sortBean.is_selected = if (item.name == sortBean.name) 1 else 0
                                }
                                sortAdapter.setData(sortAdapter.data)
                                // The new sub-category is sent with the current category;
                                // paging restarts so the response replaces the list.
                                subCategoryID = item.sub_category_id
                                pageNumber = 1
                                requestDataList(categoryID)
                            }
                        })
                        sortView?.adapter = sortAdapter
                    }

                    // Later pages are appended; an empty page marks the adapter as the last page
                    // and turns off further load-more.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.let {
                            it.addData(data.product_list)
                            // 是否到底了
                            it.isLastPage = ListUtils.listIsEmpty(data.product_list)
                            refreshLayout?.setNoMoreData(it.isLastPage)
                        }
                    } else {
                        // Page 1 replaces the list and re-enables load-more after an earlier "no
                        // more data" state.
                        adapter?.clearData()
                        refreshLayout?.setNoMoreData(false)
                        adapter?.setData(data.product_list)
                    }
                }
            }

            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Rolls back a page that did not load. Example: load-more raised the page from 2
                // to 3 and that request got no data, so the counter returns to 2 and the next
                // load-more asks for 3 again. If a refresh has already set the counter to 1, it is
                // left alone.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                // The empty view follows what the adapter holds after the request, not the result
                // of this request alone.
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    empty_view?.visibility = View.VISIBLE
                } else {
                    empty_view?.visibility = View.GONE
                }
                isRefreshIng = false
            }

            override fun onFailed(response: Response<*>?) {
                // Shows the server error message as a toast.
                toast(response?.errmsg)
            }
        })
    }

    private fun initCategoryList(categoryList: List<CategoryListVo>?) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        // The chip row is horizontal; the spacing decoration is added only once.
        sortView?.layoutManager = linearLayoutManager
        if (sortView != null && sortView?.itemDecorationCount == 0) {
            sortView?.addItemDecoration(CookStyleItemDecoration(12, 8, 12))
        }
        initMagicIndicator(categoryList)
    }

    /**
     * 首页Tab
     */
    private val mDataList: MutableList<String> = ArrayList()
    /**
     * Tab titles are cleared and refilled in category order, so tab index i matches
     * category_list[i] in shopBean.
     */
    private fun initMagicIndicator(categoryList: List<CategoryListVo>?) {
        mDataList.clear()
        categoryList?.forEach {
            mDataList.add(it.name)
        }
        magicIndicator?.initMagicNoViewPage(requireContext(), mDataList) {
            clickTab(it)
        }
        // onPageSelected is called for each category flagged is_selected == 1, in order.
        categoryList?.forEachIndexed { index: Int, categoryListVo: CategoryListVo ->
            if (categoryListVo.is_selected == 1) magicIndicator?.onPageSelected(index)
        }
    }

    private fun clickTab(position: Int) {
        try {
            // If shopBean or its category_list is null, the non-null assertion throws and the
            // catch below prints the exception; an index past the list end is ignored.
            if (position >= shopBean?.category_list!!.size) {
                return
            }
            if (indexPosition == position && isRefreshIng) {
                return
            }
            // Tab, category and page state are updated before the time check, and a tab change
            // clears the sub-category.
            indexPosition = position
            categoryID = shopBean?.category_list!![position].category_id
            pageNumber = 1
            subCategoryID = 0
            val calendar = Calendar.getInstance()
            val newTime = calendar.timeInMillis
            // A request is sent only when more than Constant.MIN_DELAY_TIME milliseconds have
            // passed since the last tab tap that sent one; the product list then jumps back to the
            // top.
            if (newTime - lastClickTime > Constant.MIN_DELAY_TIME) {
                lastClickTime = newTime
                requestDataList(categoryID)
                rv_status_list?.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isStatusBarDarkFont(): Boolean {
        // Status bar icons turn dark only while the collapsing toolbar is showing its scrim.
        return collapsingToolbarLayout != null && collapsingToolbarLayout!!.isScrimsShown()
    }

    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

    /**
     * Pull-to-refresh restarts paging and reloads the config, the enjoy strip and the product
     * list, keeping the current category and sub-category.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestHomeConfig()
        requestEnjoyList()
        requestDataList(categoryID)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves forward before the request; onFinished moves it back if no data
        // arrives.
        pageNumber++
        requestDataList(categoryID)
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Binds each sub-category chip: its name, and a selected state when is_selected is 1.
     */
    private class SortAdapter(context: Context) : AppAdapter<CategoryListVo.SubCategory>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AppAdapter<CategoryListVo.SubCategory>.AppViewHolder {
            return ViewHolder()
        }

        private inner class ViewHolder : AppViewHolder(R.layout.item_sort) {
            private val sortView by lazy { findViewById<ShapeTextView>(R.id.tv_sort_btn) }
            override fun onBindView(position: Int) {
                val category = getItem(position)
                sortView?.text = category.name
                sortView?.isSelected = category.is_selected == 1
            }
        }
    }

    /**
     * Binds each function grid cell: a center-cropped icon, a title and a subtitle from RightInfo.
     */
    private class HomeGridAdapter(context: Context) :
        AppAdapter<HomeConfigBean.RightInfo>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AppAdapter<HomeConfigBean.RightInfo>.AppViewHolder {
            return ViewHolder()
        }

        private inner class ViewHolder : AppViewHolder(R.layout.item_home_grid_adapter) {
            private val tv_right_info_title: HeavyFontTextView? by lazy { findViewById(R.id.tv_right_info_title) }
            private val tv_right_info_sub_title: AppCompatTextView? by lazy { findViewById(R.id.tv_right_info_sub_title) }
            private val iv_right_info_icon: AppCompatImageView? by lazy {
                findViewById(R.id.iv_right_info_icon)
            }

            override fun onBindView(position: Int) {
                val info: HomeConfigBean.RightInfo = getItem(position)
                iv_right_info_icon?.let {
                    GlideApp.with(context).load(info.icon)
                        .transform(MultiTransformation<Bitmap>(CenterCrop()))
                        .into(it)
                }
                tv_right_info_title?.text = info.title
                tv_right_info_sub_title?.text = info.sub_title
            }
        }
    }
}
