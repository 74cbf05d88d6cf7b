package com.hjq.base.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * ViewModel 基类
 */
open class BaseViewModel : ViewModel()
