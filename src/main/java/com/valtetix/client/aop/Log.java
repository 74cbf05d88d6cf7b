package com.valtetix.client.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 *    desc   : Debug 日志注解（没有切面处理它，只是标记）
 */
@Target(ElementType.METHOD)
public @interface Log {}
