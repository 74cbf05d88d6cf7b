package com.valtetix.client.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 *    desc   : 权限申请注解（没有切面处理它，只是标记）
 */
@Target(ElementType.METHOD)
public @interface Permissions {

    /**
     * 需要申请权限的集合
     */
    String[] value();
}
