/*
 * Shows a paged list of wished products fetched from the server, with pull-to-refresh, load-more,
 * a right title button whose visibility, label and redirect path come from each successful
 * response, and per-row like toggling and product redirects. initView wires the adapter and
 * refresh listener, initData shows loading and calls wishList, and onRefresh and onLoadMore set
 * pageNumber before calling it again. The response callback replaces or appends adapter rows and
 * updates the title bar, and onFinished resets the refresh state. pageNumber is shared by these
 * callbacks, and mPath links the response to onRightClick.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.WishList
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ToastUtils
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.view.visibleOrGone
import com.luck.lib.camerax.utils.DoubleUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class WishListActivity : AppActivity(), StatusAction, BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {

    companion object {
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, WishListActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }

    private var adapter: WishListAdapter? = null
    /**
     * One-based page to request next: onRefresh resets it to 1, onLoadMore raises it before the
     * request, and onFinished can lower it again after a failed load-more.
     */
    private var pageNumber: Int = 1
    /**
     * Redirect path taken from wish_submit in the latest successful response; it stays empty until
     * one arrives, and onRightClick does nothing while it is empty.
     */
    private var mPath: String = ""

    override fun getLayoutId(): Int {
        return R.layout.wish_list_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {
        adapter = WishListAdapter(context).apply {
            onItemClickListener = this@WishListActivity
        }
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        showLoading()
        wishList()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

    }

    override fun onRightClick(view: View) {
        if (TextUtils.isEmpty(mPath)) {
            return
        }
        AppRedirectManager(context, mPath).inAppRedirect()
    }

    private fun wishList() {
        val params = HashMap<String, Any>()
        params["page"] = pageNumber
        Rest.api().wishList(params).continueWith(object : RestContinuation<WishList>() {
            // Records the page this request asked for, so onFinished can tell whether a later
            // refresh or load-more has changed pageNumber since.
            private val requestedPage = pageNumber
            // Set only in onSuccess, so it stays false for a request whose onSuccess is never
            // called.
            private var succeeded = false

            override fun onSuccess(data: WishList?, msg: String?) {
                succeeded = true
                LatteLogger.d(Gson().toJson(data))
                data?.wish_submit?.apply {
                    // The right button is visible only when show_state is 10; any other value
                    // hides it.
                    titleBar?.rightView?.visibleOrGone(show_state == 10)
                    titleBar?.setRightTitle(btn_title)
                    mPath = path
                }

                // Later pages are appended, and an empty page marks the end so setNoMoreData stops
                // further load-more; for example, a page 3 with no items sets isLastPage to true.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.list)
                        isLastPage = ListUtils.listIsEmpty(data?.list)
                        refreshLayout?.setNoMoreData(isLastPage)
                    }
                } else {
                    // Page 1 replaces whatever is shown, so a refresh drops every page appended
                    // before it.
                    adapter?.clearData()
                    adapter?.data = data?.list
                }
            }

            override fun onFinished() {
                // Runs after the request ends, finishing both the refresh and load-more animations
                // whichever one started it.
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Example: load-more raised pageNumber from 2 to 3 and page 3 failed; if nothing
                // changed pageNumber meanwhile it returns to 2, so the next load-more asks for
                // page 3 again. Page 1 is never rolled back.
                if (!succeeded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                // The no-data layout appears whenever the adapter holds no rows after a request,
                // including when the first page fails.
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showLayout(
                        R.drawable.icon_no_data,
                        R.string.status_layout_no_data,
                        R.color.color_66000000, R.color.white, null
                    )
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        wishList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request because wishList reads pageNumber when it builds its
        // parameters.
        pageNumber++
        wishList()
    }

    /**
     * Binds each WishList.ProductVo to a row with image, title, like count, price, a like toggle
     * and a product redirect.
     */
    class WishListAdapter(context: Context) : AppAdapter<WishList.ProductVo>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * Asks the server for a jump target with type 4 and the product's goods sign, then opens
         * the returned path_type and path through jumpThirdAppNavigator; a null goodsSign throws
         * NullPointerException before any request is sent.
         */
        private fun productJumpUrl(goodsSign: String?) {
            val params = HashMap<String, Any>()
            params["type"] = 4
            params["goods_sign"] = goodsSign!!
            Rest.api().jumpUrl(params).continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    data?.let { model ->
                        jumpThirdAppNavigator(context, model.path_type, model.path)
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // A toast appears only for a positive errno; zero or a negative errno shows
                    // nothing.
                    if (response?.errno!! > 0) {
                        ToastUtils.showToast(context, response.errmsg)
                    }
                }
            })
        }

        inner class ViewHolder : AppViewHolder(R.layout.item_wish) {
            private val iv_shop_image: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
            internal val iv_like_btn: AppCompatImageView? by lazy { findViewById(R.id.iv_like_btn) }
            private val iv_shop_name: AppCompatTextView? by lazy { findViewById(R.id.iv_shop_name) }
            private val tv_like_count: AppCompatTextView? by lazy { findViewById(R.id.tv_like_count) }
            private val tv_state_desc: AppCompatTextView? by lazy { findViewById(R.id.tv_state_desc) }
            private val after_coupon_price: HelveticaFontTextView? by lazy { findViewById(R.id.after_coupon_price) }

            override fun onBindView(position: Int) {
                // A null item leaves the row exactly as it was last bound.
                getItem(position)?.let { item ->
                    GlideApp.with(context).load(item.img)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                            )
                        )
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(iv_shop_image!!)
                    iv_shop_name?.text = item.title
                    tv_like_count?.text = item.like_num
                    after_coupon_price?.text = item.sku_price

                    // An is_like of 0 shows the unliked icon; any other value shows the liked one.
                    iv_like_btn?.setImageResource(
                        if (item.is_like == 0) R.drawable.wish_unlike_icon
                        else R.drawable.wish_like_icon
                    )
                    iv_like_btn?.setOnClickListener {
                        // Requests the opposite state: 0 becomes 1, and any other value becomes 0.
                        val like = if (item.is_like == 0) 1 else 0
                        val params = HashMap<String, Any>()
                        params["wish_id"] = item.wish_id
                        params["is_like"] = like
                        Rest.api().wishLike(params)
                            .continueWith(object : RestContinuation<CommonBean>() {
                                override fun onSuccess(data: CommonBean?, msg: String?) {
                                    data?.let { model ->
                                        if (model.error_code == 0) {
                                            // Updates the bound item as well as the icon, so the
                                            // next tap on this row computes its toggle from the
                                            // new state.
                                            item.is_like = like
                                            iv_like_btn?.setImageResource(
                                                if (item.is_like == 0) R.drawable.wish_unlike_icon
                                                else R.drawable.wish_like_icon
                                            )
                                            ToastUtils.showToast(context, model.msg)
                                        }
                                    }
                                }

                                override fun onFailed(response: Response<*>?) {
                                    // Any failure shows the server's errmsg, unlike
                                    // productJumpUrl, which filters on errno.
                                    ToastUtils.showToast(context, response?.errmsg)
                                }
                            })
                    }

                    tv_state_desc?.setOnClickListener {
                        // Ignores a tap that follows the previous one too quickly, so one quick
                        // double tap does not send two jump requests.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        productJumpUrl(item.goods_sign)
                    }
                }
            }
        }
    }
}
