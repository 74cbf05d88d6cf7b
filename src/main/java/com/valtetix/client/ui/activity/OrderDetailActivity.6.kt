package com.valtetix.client.ui.activity

import android.view.View
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.util.ListUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    /**
     * Fills the proof section from one ProofInfo; a show_state of 0 hides both the section and its
     * check mark.
     */
    private fun proofInfo(proofInfo: OrderDetailBean.ProofInfo) {
        proofInfoLayout?.visibleOrGone(proofInfo.show_state != 0)

        proof_info_title.also {
            it?.text = proofInfo.show_title
        }

        proofInfoCheck.also {
            // Only show_state 20 shows the checked circle; every other nonzero value shows it
            // unchecked.
            it?.setImageResource(
                if (proofInfo.show_state == 20) R.drawable.shape_circle_check
                else R.drawable.shape_circle_uncheck
            )
        }.also {
            it?.visibleOrGone(proofInfo.show_state != 0)
        }

        tv_order_proof.also {
            it?.text = proofInfo.popup_info?.btn_title
        }.also {
            it?.visibility = if (proofInfo.popup_info?.show_state == 0) View.GONE else View.VISIBLE
        }.also {
            // The tag carries the popup path for the click handler; a null popup_info leaves the
            // button visible with no text or path, since only a show_state of exactly 0 hides it.
            it?.tag = proofInfo.popup_info?.path
        }

        proof_info_content_list.also {
            // An empty content_list hides the view, so whatever text listConvertString gives for
            // it is never seen.
            it?.text = proofInfo.content_list.listConvertString()
        }.also {
            it?.visibility =
                if (ListUtils.listIsEmpty(proofInfo.content_list)) View.GONE else View.VISIBLE
        }

        proof_info_other_tips.also {
            it?.text = proofInfo.other_tips.listConvertString()
        }.also {
            it?.visibility =
                if (ListUtils.listIsEmpty(proofInfo.other_tips)) View.GONE else View.VISIBLE
        }

        // With upload_state 0 the tip block, image list, proof tips, submit button and log list
        // are all hidden, and proof_state is never read.
        if (proofInfo.upload_state == 0) {
            ll_tips_list_proof_info.also {
                it?.gone()
            }
            proofInfoRecyclerView.also {
                it?.gone()
            }
            proof_tips_proofinfo.also {
                it?.gone()
            }
            submitCheckProofInfo.also {
                it?.gone()
            }
            rv_proof_info_log_list.also {
                it?.gone()
            }
        } else {
            tips_title_proof_info.also {
                it?.text = proofInfo.tips_title
            }

            tips_list_proof_info.also {
                it?.text = proofInfo.tips_list.listConvertString()
            }.also {
                it?.visibility =
                    if (ListUtils.listIsEmpty(proofInfo.tips_list)) View.GONE else View.VISIBLE
            }

            // The wrapper follows the same empty check as its text, so an empty tips_list hides
            // the whole row.
            ll_tips_list_proof_info.also {
                it?.visibility =
                    if (ListUtils.listIsEmpty(proofInfo.tips_list)) View.GONE else View.VISIBLE
            }

            proof_tips_proofinfo.also {
                it?.text = proofInfo.proof_tips
            }

            //根据凭证状态设置提交按钮与可选图片数量
            if (proofInfo.proof_state == 100) {
                submitCheckProofInfo.also {
                    // The button is disabled and greyed as well as hidden, so it stays inert if
                    // another path makes it visible.
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }

                initImageData(proofInfo, 2)
            }

            // The proof_state checks are separate ifs, not else-ifs, yet at most one can match; a
            // value outside 0, 10, 20, 30, 40 and 100 leaves the button and tips in their earlier
            // state.
            if (proofInfo.proof_state == 0) {
                submitCheckProofInfo.also {
                    it?.isEnabled = true
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_fa541c_100)
                }.also {
                    it?.visible()
                }

                proof_tips_proofinfo.also {
                    it?.visible()
                }

                initImageData(proofInfo, 4)
            }

            if (proofInfo.proof_state == 10) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                // A null proof_list skips initImageData entirely, so the image list keeps whatever
                // it showed before.
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }

            }

            if (proofInfo.proof_state == 20) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }
            }

            if (proofInfo.proof_state == 30) {
                submitCheckProofInfo.also {
                    it?.isEnabled = true
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_fa541c_100)
                }.also {
                    it?.visible()
                }

                proof_tips_proofinfo.also {
                    it?.visible()
                }

                initImageData(proofInfo, 4)
            }

            if (proofInfo.proof_state == 40) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }
            }
        }
    }
}
