package com.valtetix.client.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 *    desc   : 防重复点击注解（没有切面处理它，只是标记）
 */
@Target(ElementType.METHOD)
public @interface SingleClick {}
