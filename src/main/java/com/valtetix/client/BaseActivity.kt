/*
 * Activity base that builds its content from the DataBinding class given as the second type
 * argument, calling that class's static inflate(LayoutInflater) by reflection. onCreate binds the
 * lifecycle, sets the content and finds the first TitleBar in the view tree. It then routes the
 * title bar's clicks here, applies the status bar settings and finally calls initView, so
 * subclasses can use mDatabind and the title bar there.
 */
package com.valtetix.client

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.base.viewmodel.BaseViewModel
import com.hjq.toast.ToastUtils
import java.lang.reflect.ParameterizedType

/**
 * 使用 DataBinding 的 Activity 基类：布局由 DB 类型参数的 inflate 生成，
 * 布局中的第一个标题栏的返回键关闭页面，setTitle 显示在标题栏上
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity(), OnTitleBarListener {

    lateinit var mDatabind: DB

    private var titleBar: TitleBar? = null

    private val immersionBar: ImmersionBar by lazy { ImmersionBar.with(this).statusBarDarkFont(true) }

    val context: Context
        get() = this

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val clazz = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<DB>
        @Suppress("UNCHECKED_CAST")
        mDatabind = clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as DB
        // Setting the lifecycle owner lets LiveData bound in the layout follow this activity's
        // lifecycle.
        mDatabind.lifecycleOwner = this
        setContentView(mDatabind.root)
        titleBar = findTitleBar(mDatabind.root)
        titleBar?.setOnTitleBarListener(this)
        immersionBar.init()
        // Applied after init(), and skipped when the layout has no title bar.
        titleBar?.let { ImmersionBar.setTitleBar(this, it) }
        initView(savedInstanceState)
    }

    private fun findTitleBar(view: View): TitleBar? {
        // Depth-first search that checks the view itself before its children, so the first title
        // bar in layout order wins.
        if (view is TitleBar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTitleBar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    fun getStatusBarConfig(): ImmersionBar = immersionBar

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleBar?.setTitle(title)
    }

    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    override fun onRightClick(view: View) {}

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    /**
     * 获取 Intent 中的 int 参数
     */
    fun getInt(name: String): Int = intent.getIntExtra(name, 0)

    fun hideKeyboard(view: View?) {
        if (view == null) return
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
