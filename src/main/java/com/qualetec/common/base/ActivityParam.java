/*
 * Runtime annotation that BaseActivity reads to choose full-screen mode and whether to show a
 * toolbar; subclasses inherit it.
 */
package com.qualetec.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity界面参数：是否全屏、是否显示标题栏
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ActivityParam {

    boolean isFullScreen() default false;

    boolean isShowToolBar() default true;
}
