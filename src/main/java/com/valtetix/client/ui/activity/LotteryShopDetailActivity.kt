/*
 * Shows one lottery plan, whose id is passed in the launch intent, and lets the user join it.
 * `start` puts the plan id into the intent. `initView` sets up the lists, click handlers,
 * pull-to-refresh and toolbar scroll effects, then loads the detail. `lotteryDetail` fills four
 * sections from one response: product banner, proof list, join progress and win result. Its
 * `onFinished` ends the loading state and the refresh animation. Joining goes through a dialog fed
 * by the cached `detailBean`; a successful join reloads the detail, so the screen reflects the new
 * state.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.BaseActivity
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.LotteryShopDetail
import com.valtetix.client.databinding.LotteryShopDetailActivityBinding
import com.valtetix.client.ext.init
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryProofListAdapter
import com.valtetix.client.ui.adapter.LotteryUserListAdapter
import com.valtetix.client.ui.adapter.LotteryWinUserListAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.google.gson.Gson
import com.hjq.base.base.viewmodel.BaseViewModel
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.widget.layout.convenientbanner.CBPageAdapter
import com.hjq.widget.layout.convenientbanner.ConvenientBanner
import com.luck.lib.camerax.utils.DoubleUtils
import com.scwang.smart.refresh.layout.util.SmartUtil

import java.io.Serializable
import java.util.HashMap

class LotteryShopDetailActivity : BaseActivity<BaseViewModel, LotteryShopDetailActivityBinding>(),
	OnRefreshLoadMoreListener, StatusAction {

	companion object {
		const val INTENT_KEY_IN_PLAN_ID = "plan_id"

		@CheckNet
		@Log
		fun start(context: Context, planId: Int?) {
			val starter = Intent(context, LotteryShopDetailActivity::class.java)
			// The cast to `Serializable?` picks the `putExtra(String, Serializable)` overload, so
			// a null `planId` is stored as a null extra.
			starter.putExtra(INTENT_KEY_IN_PLAN_ID, planId as Serializable?)
			context.startActivity(starter)
		}
	}

	/**
	 * Holds the latest detail response and is overwritten on every load, even with null; the join
	 * button does nothing while it is null.
	 */
	private var detailBean: LotteryShopDetail? = null

	private var mOffset = 0

	/**
	 * Scroll position clamped to 0..h by the scroll listener; it drives the toolbar title and
	 * background alpha.
	 */
	private var mScrollY = 0

	/**
	 * Two drawables passed to the banner's page indicator.
	 */
	private val pageIndicators =
		intArrayOf(R.drawable.indicator_filldrawable, R.drawable.indicator_pagedrawable)

	private val mLotteryProofListAdapter by lazy {
		LotteryProofListAdapter()
	}

	private val mLotteryUserListAdapter by lazy {
		LotteryUserListAdapter()
	}

	/**
	 * First and next winner lists use separate adapter instances, because each RecyclerView needs
	 * its own adapter.
	 */
	private val mLotteryFirstUserListAdapter by lazy {
		LotteryWinUserListAdapter()
	}

	private val mLotteryNextUserListAdapter by lazy {
		LotteryWinUserListAdapter()
	}

	override fun initView(savedInstanceState: Bundle?) {
		mDatabind.rvProofList.init(LinearLayoutManager(this), mLotteryProofListAdapter)

		mDatabind.rvJoinUserList.init(
			LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false),
			mLotteryUserListAdapter
		)

		// The count check keeps a second spacing decoration from being added if this setup runs
		// again on the same view.
		if (mDatabind.rvJoinUserList.itemDecorationCount == 0) {
			mDatabind.rvJoinUserList.addItemDecoration(CookStyleItemDecoration(0, 8, 0))
		}

		// Winner grids lay out three users per row.
		mDatabind.rvFirstList.init(
			GridLayoutManager(this, 3, RecyclerView.VERTICAL, false),
			mLotteryFirstUserListAdapter
		)

		if (mDatabind.rvFirstList.itemDecorationCount == 0) {
			mDatabind.rvFirstList.addItemDecoration(CookStyleItemDecoration(0, 8, 0))
		}

		mDatabind.rvNextList.init(
			GridLayoutManager(this, 3, RecyclerView.VERTICAL, false),
			mLotteryNextUserListAdapter
		)

		if (mDatabind.rvNextList.itemDecorationCount == 0) {
			mDatabind.rvNextList.addItemDecoration(CookStyleItemDecoration(0, 8, 0))
		}

		// The dialog is built from the cached join info; the number the user picks is sent by
		// `lotteryJoin` after the keyboard is hidden.
		mDatabind.tvJoinBtn.setOnClickListener {
			detailBean?.let {
				DialogsUtil.showLotteryDialog(this, it.join_info) { num ->
					hideKeyboard(mDatabind.tvJoinBtn)
					lotteryJoin(num)
				}
			}
		}

		mDatabind.tvLookAllUser.setOnClickListener {
			// Fast repeated taps are ignored. The tag holds the redirect path that `lotteryDetail`
			// sets from the proof or join data, and it stays null until that data has arrived.
			if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
			if (mDatabind.tvLookAllUser.getTag() == null) return@setOnClickListener
			AppRedirectManager(this, mDatabind.tvLookAllUser.getTag().toString())
				.inAppRedirect()
		}

		mDatabind.tvLookAll.setOnClickListener {
			if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
			if (mDatabind.tvLookAll.getTag() == null) return@setOnClickListener
			AppRedirectManager(this, mDatabind.tvLookAll.getTag().toString())
				.inAppRedirect()
		}

		mDatabind.refreshLayout.setOnRefreshLoadMoreListener(this)
		// Only pull-to-refresh is used, so `onLoadMore` is left empty.
		mDatabind.refreshLayout.setEnableLoadMore(false)
		mDatabind.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
			override fun onHeaderMoving(
				header: RefreshHeader?,
				isDragging: Boolean,
				percent: Float,
				offset: Int,
				headerHeight: Int,
				maxDragHeight: Int
			) {
				mOffset = offset / 2
				// The toolbar fades while the header is pulled: percent 0 gives alpha 1, 0.5 gives
				// 0.5, and 1 or more gives 0.
				mDatabind.toolbar.alpha = 1 - percent.coerceAtMost(1f)
			}
		})

		mDatabind.scrollView.setOnScrollChangeListener(object :
			NestedScrollView.OnScrollChangeListener {

			// The update below runs only while the previous scroll position was under h. Once the
			// page has scrolled past h, later events leave the toolbar as it was.
			private var lastScrollY = 0
			private val h: Int = SmartUtil.dp2px(100f)
			// White with its alpha byte cleared, so a computed alpha can be OR-ed into the top
			// byte.
			private val color: Int =
				ContextCompat.getColor(applicationContext, R.color.white) and 0x00ffffff

			override fun onScrollChange(
				v: NestedScrollView,
				scrollX: Int,
				scrollY: Int,
				oldScrollX: Int,
				oldScrollY: Int
			) {
				if (lastScrollY < h) {
					mScrollY = scrollY.coerceAtMost(h)
					mDatabind.toolbar.setTitle(if (mScrollY * 1f / h > 0.7f) "抽奖详情" else "")
					// Example with h = 300 px: scrollY 150 gives alpha 255*150/300 = 127 with no
					// title; scrollY 240 gives ratio 0.8, so the title appears; scrollY 400 clamps
					// to 300, giving alpha 255.
					mDatabind.toolbar.setBackgroundColor(((255 * mScrollY / h) shl 24) or color)
				}
				lastScrollY = scrollY
			}
		})

		initData()
	}

	private fun initData() {
		// The loading state shown here is cleared by `showComplete` in the detail request's
		// `onFinished`.
		showLoading(R.color.white)
		lotteryDetail()
	}

	/**
	 *  抽奖报名
	 */
	private fun lotteryJoin(num: Int) {
		// The request carries the plan id from the intent and the number chosen in the dialog.
		val map = HashMap<String, Any>()
		map["plan_id"] = getInt(INTENT_KEY_IN_PLAN_ID)
		map["join_num"] = num
		Rest.api()
			.lotteryJoin(map)
			.continueWith(object : RestContinuation<CommonBean>() {
				override fun onSuccess(data: CommonBean?, msg: String?) {
					data?.let {
						// `error_code` 0 means joined: the message is toasted and the detail is
						// reloaded. Any other code shows a one-button dialog with the server's
						// title, text and button label.
						if (it.error_code == 0) {
							toast(it.msg)
							lotteryDetail()
						} else {
							PDialog.getSingleBtnDialog(
								this@LotteryShopDetailActivity, object :
									PDialog.OnClickSingleBtnListener() {
									override fun onClickSingleBtn(dialog: PDialog?) {
										// The dialog button navigates using the response's
										// `path_type` and `path`, then closes the dialog.
										jumpThirdAppNavigator(
											this@LotteryShopDetailActivity,
											it.path_type,
											it.path
										)
										dialog?.dismiss()
									}
								}, it.title, it.desc, it.ok_text
							).show()
						}
					}
				}

				override fun onFailed(response: Response<*>?) {
					super.onFailed(response)
					toast(response?.errmsg)
				}

			})
	}

	/**
	 *  抽奖详情
	 */
	private fun lotteryDetail() {
		// Called from `initData`, `onRefresh` and after a successful join.
		val map = HashMap<String, Int>()
		map["plan_id"] = getInt(INTENT_KEY_IN_PLAN_ID)
		Rest.api()
			.lotteryDetail(map)
			.continueWith(object : RestContinuation<LotteryShopDetail>() {
				override fun onSuccess(data: LotteryShopDetail?, msg: String?) {
					LatteLogger.d(Gson().toJson(data))
					// Assigned before the null check, so an empty response also clears the cached
					// detail used by the join button.
					detailBean = data
					data?.let {
						// 商品信息
						it.product_info?.let { product ->
							mDatabind.product = product
							mDatabind.tvFirstTitle.text = StringConvert.convertSpannable6(
								this@LotteryShopDetailActivity,
								product.first_title,
								" x${product.first_amount}份"
							)
							mDatabind.tvNextTitle.text = StringConvert.convertSpannable6(
								this@LotteryShopDetailActivity,
								product.next_title,
								" x${product.next_amount}份"
							)
							// The next-prize line is hidden when its title is empty.
							mDatabind.tvNextTitle.isVisible = product.next_title.isNotEmpty()
							// Each banner page gets a new holder that loads one image URL; tapping
							// a page opens the full-screen preview at that index.
							mDatabind.convenientBanner.setPages(
								{ HomeBannerImageHolderView() }, product.product_images
							).apply {
								setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
								setPageIndicator(pageIndicators)
								setOnItemClickListener { position ->
									product.product_images?.let { images ->
										openBigImageView(images, position)
									}
								}
							}
							mDatabind.convenientBanner.loPageTurningPointLayoutParams?.let { layoutParams ->
								layoutParams.bottomMargin = DM.dpToPx(10f).toInt()
							}
							// Indicator dots are shown only for more than one image.
							mDatabind.convenientBanner.setPointViewVisible((product.product_images?.size ?: 0) > 1)
							// The banner turns pages automatically every 2000 ms, and manual
							// swiping stays enabled.
							mDatabind.convenientBanner.startTurning(2000)
							mDatabind.convenientBanner.setManualPageable(true)
							// This binding flag is set to whether the description is empty; the
							// layout decides what it controls.
							mDatabind.descriptionVisibility = product.description.isEmpty()
						}
					}
					data?.let {
						// 中奖凭证
						it.proof_list?.let { proof ->
							mDatabind.clProofList.visibleOrGone(proof.show_state == 10)
							mDatabind.tvLookAll.setTag(proof.path)
							mLotteryProofListAdapter.submitList(proof.list)
						}
					}
					data?.let {
						// 抽奖进度
						it.join_info?.let { join ->
							mDatabind.tvJoinBtn.text = join.run_desc
							mDatabind.tvLookAllUser.text = join.join_text
							mDatabind.tvLookAllUser.setTag(join.path)
							// The win layout is hidden first and shown again only in state 30.
							// States 10, 0 and 20 all keep the button visible, but only 10 enables
							// it. Any other value leaves the button as the previous load set it.
							mDatabind.clWinInfoLayout.visibility = View.GONE
							when (join.run_state) {
								10 -> {
									mDatabind.tvJoinBtn.alpha = 1f
									mDatabind.tvJoinBtn.isEnabled = true
									mDatabind.tvJoinBtn.visibility = View.VISIBLE
								}

								20 -> {
									mDatabind.tvJoinBtn.alpha = 0.5f
									mDatabind.tvJoinBtn.isEnabled = false
									mDatabind.tvJoinBtn.visibility = View.VISIBLE
								}

								0 -> {
									mDatabind.tvJoinBtn.alpha = 0.5f
									mDatabind.tvJoinBtn.isEnabled = false
									mDatabind.tvJoinBtn.visibility = View.VISIBLE
								}

								30 -> {
									mDatabind.tvJoinBtn.visibility = View.GONE
									mDatabind.clWinInfoLayout.visibility = View.VISIBLE
								}
							}
							mLotteryUserListAdapter.submitList(join.user_list)
						}
					}
					data?.let {
						// 抽奖结果
						it.win_info?.let { win ->
							mLotteryFirstUserListAdapter.submitList(win.first_list)
							mLotteryNextUserListAdapter.submitList(win.next_list)
							// The headline turns `color_FAAD14` when `win_state` is 10, otherwise
							// black.
							mDatabind.tvTopDesc.text = win.top_desc
							mDatabind.tvTopDesc.setTextColor(
								ContextCompat.getColor(
									this@LotteryShopDetailActivity,
									if (win.win_state == 10) {
										R.color.color_FAAD14
									} else {
										R.color.black
									}
								)
							)
							mDatabind.tvFirstDesc.text = win.first_desc
							mDatabind.tvNextDesc.text = win.next_desc
							// The first and next winner blocks are hidden whenever their
							// description text is empty.
							mDatabind.clFirstLayout.visibility =
								if (win.first_desc.isEmpty()) View.GONE else View.VISIBLE
							mDatabind.clNextLayout.visibility =
								if (win.next_desc.isEmpty()) View.GONE else View.VISIBLE
						}
					}
				}

				// Ends the loading state and stops the pull-to-refresh animation started by the
				// user.
				override fun onFinished() {
					showComplete()
					mDatabind.refreshLayout.finishRefresh()
				}
			})
	}

	/**
	 * 打开图片大图
	 */
	private fun openBigImageView(productImages: List<String>, position: Int) {
		// Opens the product images full screen at the tapped index. It loads originals, closes on
		// tap or drag, and hides the download button.
		ImagePreview.getInstance()
			.setContext(this)
			.setIndex(position)
			.setImageList(productImages)
			.setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
			.setZoomTransitionDuration(300)
			.setShowErrorToast(false)
			.setEnableClickClose(true)
			.setEnableDragClose(true)
			.setShowDownButton(false)
			.setIndicatorShapeResId(R.drawable.shape_indicator_bg)
			.setErrorPlaceHolder(R.drawable.load_failed)
			.start()
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		lotteryDetail()
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {

	}

	override fun getStatusLayout(): StatusLayout {
		return mDatabind.hlStatusHint
	}

	/**
	 * Banner page holder: `createView` makes one stretched ImageView per page, and `updateUI`
	 * loads the page's URL into it with Glide.
	 */
	class HomeBannerImageHolderView : CBPageAdapter.Holder<String> {

		private var imageView: ImageView? = null

		override fun createView(context: Context?): View {
			imageView = ImageView(context)
			imageView!!.scaleType = ImageView.ScaleType.FIT_XY
			return imageView as ImageView
		}

		override fun updateUI(context: Context?, position: Int, url: String?) {
			// Loads through the application instance rather than the page context. The same
			// drawable is used for the placeholder, the error image and a null URL.
			GlideApp.with(BaseApplication.getInstance())
				.asBitmap()
				.load(url)
				.placeholder(R.drawable.home_banner_error)
				.error(R.drawable.home_banner_error)
				.fallback(R.drawable.home_banner_error)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transition(BitmapTransitionOptions.withCrossFade().crossFade())
				.into(object : SimpleTarget<Bitmap?>() {
					override fun onLoadStarted(placeholder: Drawable?) {
						// The tag records the last outcome ("failed" or "Ready"). The placeholder
						// is shown only while the view has no tag, so reloading a page keeps its
						// current image instead of flashing the placeholder.
						if (imageView!!.tag == null) {
							imageView?.setImageDrawable(placeholder)
						}
					}

					override fun onLoadFailed(errorDrawable: Drawable?) {
						imageView?.setImageDrawable(errorDrawable)
						imageView?.tag = "failed"
					}

					override fun onResourceReady(
						resource: Bitmap,
						transition: Transition<in Bitmap?>?
					) {
						imageView?.setImageBitmap(resource)
						imageView?.scaleType = ImageView.ScaleType.FIT_XY
						imageView?.tag = "Ready"
					}
				})
		}


	}
}
