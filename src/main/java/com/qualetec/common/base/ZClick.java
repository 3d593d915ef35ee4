/*
 * Runtime method annotation listing view ids; a click on any listed view invokes the method.
 */
package com.qualetec.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注解，BaseActivity和BaseFragment在加载布局后为对应id的View设置点击监听
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ZClick {

    int[] value();
}
