/*
 * Shows a paged, pull-to-refresh list of help entries for the category id passed in the fragment
 * arguments. initView sets up the adapter and refresh listener and shows the loading state, and
 * initData fetches the first page. Before each call to userHelpList, onRefresh resets the shared
 * pageNumber and onLoadMore advances it. The request callbacks read pageNumber to choose between
 * replacing and appending data, and step it back when a load-more request fails.
 */
package com.valtetix.client.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.HelpBean
import com.valtetix.client.bean.HelpVo
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HelpListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener, StatusAction {

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private var adapter: HelpAdapter? = null
    private var pageNumber: Int = 1

    companion object {
        /**
         * Stores the id under "cat_id", the key that initData and both refresh handlers read back
         * with getInt.
         */
        fun newInstance(cat_id: Int): HelpListFragment {
            val fragment = HelpListFragment();
            val bundle = Bundle();
            bundle.putInt("cat_id", cat_id)
            fragment.setArguments(bundle)
            return fragment;
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        adapter = HelpAdapter(getAttachActivity()!!)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        showLoading()
    }

    override fun initData() {
        userHelpList(cat_id = getInt("cat_id"))
    }

    private fun userHelpList(cat_id: Int) {
        val params = hashMapOf<String, Any>().apply {
            put("cat_id", cat_id)
            put("page", pageNumber)
        }
        // Remembers which page this request asked for, because a later refresh or load-more may
        // change pageNumber before the response arrives.
        val requestedPage = pageNumber

        Rest.api().userHelpList(params)
            .continueWith(object : RestContinuation<HelpBean>() {
                // Set only in onSuccess, so onFinished can tell a failed request apart from a
                // successful one.
                private var succeeded = false

                override fun onSuccess(data: HelpBean?, msg: String?) {
                    succeeded = true
                    LatteLogger.d(Gson().toJson(data))
                    // A page above 1 means load-more, so results are appended. An empty page ends
                    // paging: if page 3 returns an empty list, setNoMoreData(true) is called. Page
                    // 1 replaces whatever the adapter held.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.run {
                            addData(data?.list)
                            setLastPage(ListUtils.listIsEmpty(data?.list))
                            refreshLayout?.setNoMoreData(this.isLastPage)
                        }
                    } else {
                        adapter?.run {
                            clearData()
                            setData(data?.list)
                        }
                    }
                }

                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    // Steps back only for a failed load-more that no newer request has overtaken.
                    // For example, if loading page 3 fails, pageNumber returns to 2, so the next
                    // load-more asks for page 3 again.
                    if (!succeeded && requestedPage > 1 && pageNumber == requestedPage) {
                        refreshLayout?.finishLoadMore(false)
                        pageNumber--
                    }
                    // Runs after both success and failure, so a failed first load with no data
                    // also ends in the empty state.
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showEmpty()
                    }
                }
            })
    }

    /**
     * [OnRefreshLoadMoreListener]
     */

    override fun onRefresh(layout: RefreshLayout) {
        // Resetting to 1 sends the response down the replace branch of onSuccess.
        pageNumber = 1
        userHelpList(getInt("cat_id"))
    }

    override fun onLoadMore(layout: RefreshLayout) {
        // Advanced before the request; onFinished undoes this if the request fails.
        pageNumber++
        userHelpList(getInt("cat_id"))
    }

    /**
     * [StatusAction]
     */

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Binds the title and content of each HelpVo into the item_help layout.
     */
    private class HelpAdapter(context: Context) : AppAdapter<HelpVo>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<HelpVo>.AppViewHolder(R.layout.item_help) {

            private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
            private val contentView: AppCompatTextView? by lazy { findViewById(R.id.tv_content) }

            override fun onBindView(position: Int) {
                getItem(position)?.run {
                    titleView?.text = title
                    contentView?.text = content
                }
            }
        }
    }

}
