package com.velnetor.normallib;

public final class R {
    public static final class attr {
        /**
         * 是否允许为空串
         */
        public static final int allowEmpty = 0x7f04002e;
        /**
         * 标题栏背景色
         */
        public static final int backgroud = 0x7f040035;
        /**
         * 标题栏背景图片
         */
        public static final int bankground = 0x7f04003c;
        /**
         * 边框颜色
         */
        public static final int civ_border_color = 0x7f040069;
        /**
         * 是否绘制边框
         */
        public static final int civ_border_overlay = 0x7f04006a;
        /**
         * 边框宽度
         */
        public static final int civ_border_width = 0x7f04006b;
        /**
         * 背景色
         */
        public static final int civ_fill_color = 0x7f04006c;
        public static final int content = 0x7f040080;
        /**
         * 网格颜色
         */
        public static final int gpvGridColor = 0x7f0400d1;
        /**
         * 线颜色
         */
        public static final int gpvLineColor = 0x7f0400d2;
        /**
         * 边框宽度
         */
        public static final int gpvLineWidth = 0x7f0400d3;
        /**
         * 密码长度
         */
        public static final int gpvPasswordLength = 0x7f0400d4;
        public static final int gpvPasswordTransformation = 0x7f0400d5;
        /**
         * 密码类型
         */
        public static final int gpvPasswordType = 0x7f0400d6;
        /**
         * 文本颜色
         */
        public static final int gpvTextColor = 0x7f0400d7;
        /**
         * 文本大小
         */
        public static final int gpvTextSize = 0x7f0400d8;
        /**
         * 提示文本
         */
        public static final int hintText = 0x7f0400de;
        /**
         * 是否返回finish
         */
        public static final int isBackFinish = 0x7f0400f0;
        /**
         * 圆角大小
         */
        public static final int jrmf_borderRadius = 0x7f0400fa;
        /**
         * 图片样式，支持圆角
         */
        public static final int jrmf_type = 0x7f0400fb;
        /**
         * 标题栏左侧图标
         */
        public static final int leftIcon = 0x7f040134;
        /**
         * 文本大小
         */
        public static final int textSize = 0x7f0401ef;
        /**
         * 标题栏标题文本颜色
         */
        public static final int title_color = 0x7f040203;
        /**
         * 标题栏标题文本大小
         */
        public static final int title_size = 0x7f040204;
        /**
         * 验证信息
         */
        public static final int validationMessage = 0x7f040213;
        /**
         * 验证类型
         */
        public static final int validatorType = 0x7f040214;
    }

    public static final class color {
        public static final int color_c9c9c9 = 0x7f060048;
    }

    public static final class drawable {
        public static final int jrmf_b_dialog_background = 0x7f080154;
    }

    public static final class id {
        public static final int alpha = 0x7f090037;
        public static final int alphaNumeric = 0x7f090038;
        public static final int circle = 0x7f090107;
        public static final int email = 0x7f09019e;
        public static final int numberPassword = 0x7f09031c;
        public static final int numeric = 0x7f09031d;
        public static final int phone = 0x7f09033f;
        public static final int round = 0x7f0903d9;
        public static final int textPassword = 0x7f090485;
        public static final int textVisiblePassword = 0x7f090490;
        public static final int textWebPassword = 0x7f090491;
        /**
         * 标题栏
         */
        public static final int titleBar = 0x7f0904a5;
    }

    public static final class string {
        public static final int loading = 0x7f0b00ee;
    }

    public static final class style {
        public static final int Jrmf_b_DialogTheme = 0x7f0c00b2;
        public static final int jrmf_b_dialog = 0x7f0c01b5;
    }

    public static final class styleable {
        /**  Attributes that can be used with a Jrmf_RoundImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_RoundImageView_jrmf_borderRadius com.velnetor.normallib:jrmf_borderRadius}</code></td><td></td></tr>
         <tr><td><code>{@link #Jrmf_RoundImageView_jrmf_type com.velnetor.normallib:jrmf_type}</code></td><td></td></tr>
         </table>
         @see #Jrmf_RoundImageView_jrmf_borderRadius
         @see #Jrmf_RoundImageView_jrmf_type
         */
        public static final int[] Jrmf_RoundImageView = {
                0x7f0400fa, 0x7f0400fb
        };
        /**
         * <attr name="jrmf_borderRadius" format="dimension" />
         */
        public static final int Jrmf_RoundImageView_jrmf_borderRadius = 0;
        /**
         * <attr name="jrmf_type" format="enum"></attr>
         */
        public static final int Jrmf_RoundImageView_jrmf_type = 1;
        /**  Attributes that can be used with a Jrmf_Rp_ActionBarView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_Rp_ActionBarView_bankground com.velnetor.normallib:bankground}</code></td><td>标题栏背景图片</td></tr>
         <tr><td><code>{@link #Jrmf_Rp_ActionBarView_content com.velnetor.normallib:content}</code></td><td></td></tr>
         <tr><td><code>{@link #Jrmf_Rp_ActionBarView_isBackFinish com.velnetor.normallib:isBackFinish}</code></td><td></td></tr>
         <tr><td><code>{@link #Jrmf_Rp_ActionBarView_leftIcon com.velnetor.normallib:leftIcon}</code></td><td>标题栏左侧图标</td></tr>
         </table>
         @see #Jrmf_Rp_ActionBarView_bankground
         @see #Jrmf_Rp_ActionBarView_content
         @see #Jrmf_Rp_ActionBarView_isBackFinish
         @see #Jrmf_Rp_ActionBarView_leftIcon
         */
        public static final int[] Jrmf_Rp_ActionBarView = {
                0x7f04003c, 0x7f040080, 0x7f0400f0, 0x7f040134
        };
        /**
         * 标题栏背景图片
         * <attr name="bankground" format="reference" />
         */
        public static final int Jrmf_Rp_ActionBarView_bankground = 0;
        /**
         * <attr name="content" />
         */
        public static final int Jrmf_Rp_ActionBarView_content = 1;
        /**
         * <attr name="isBackFinish" />
         */
        public static final int Jrmf_Rp_ActionBarView_isBackFinish = 2;
        /**
         * 标题栏左侧图标
         * <attr name="leftIcon" format="reference" />
         */
        public static final int Jrmf_Rp_ActionBarView_leftIcon = 3;
        /**  Attributes that can be used with a Jrmf_b_CircleImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_b_CircleImageView_civ_border_color com.velnetor.normallib:civ_border_color}</code></td><td>边框颜色</td></tr>
         <tr><td><code>{@link #Jrmf_b_CircleImageView_civ_border_overlay com.velnetor.normallib:civ_border_overlay}</code></td><td>是否绘制边框</td></tr>
         <tr><td><code>{@link #Jrmf_b_CircleImageView_civ_border_width com.velnetor.normallib:civ_border_width}</code></td><td>边框宽度</td></tr>
         <tr><td><code>{@link #Jrmf_b_CircleImageView_civ_fill_color com.velnetor.normallib:civ_fill_color}</code></td><td>背景色</td></tr>
         </table>
         @see #Jrmf_b_CircleImageView_civ_border_color
         @see #Jrmf_b_CircleImageView_civ_border_overlay
         @see #Jrmf_b_CircleImageView_civ_border_width
         @see #Jrmf_b_CircleImageView_civ_fill_color
         */
        public static final int[] Jrmf_b_CircleImageView = {
                0x7f040069, 0x7f04006a, 0x7f04006b, 0x7f04006c
        };
        /**
         * 边框颜色
         * <attr name="civ_border_color" format="color" />
         */
        public static final int Jrmf_b_CircleImageView_civ_border_color = 0;
        /**
         * 是否绘制边框
         * <attr name="civ_border_overlay" format="boolean" />
         */
        public static final int Jrmf_b_CircleImageView_civ_border_overlay = 1;
        /**
         * 边框宽度
         * <attr name="civ_border_width" format="dimension" />
         */
        public static final int Jrmf_b_CircleImageView_civ_border_width = 2;
        /**
         * 背景色
         * <attr name="civ_fill_color" format="color" />
         */
        public static final int Jrmf_b_CircleImageView_civ_fill_color = 3;
        /**  Attributes that can be used with a Jrmf_b_FloatingLabelTextView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_b_FloatingLabelTextView_allowEmpty com.velnetor.normallib:allowEmpty}</code></td><td>是否允许为空串</td></tr>
         <tr><td><code>{@link #Jrmf_b_FloatingLabelTextView_hintText com.velnetor.normallib:hintText}</code></td><td>提示文本</td></tr>
         <tr><td><code>{@link #Jrmf_b_FloatingLabelTextView_textSize com.velnetor.normallib:textSize}</code></td><td>文本大小</td></tr>
         <tr><td><code>{@link #Jrmf_b_FloatingLabelTextView_validationMessage com.velnetor.normallib:validationMessage}</code></td><td>验证信息</td></tr>
         <tr><td><code>{@link #Jrmf_b_FloatingLabelTextView_validatorType com.velnetor.normallib:validatorType}</code></td><td>验证类型</td></tr>
         </table>
         @see #Jrmf_b_FloatingLabelTextView_allowEmpty
         @see #Jrmf_b_FloatingLabelTextView_hintText
         @see #Jrmf_b_FloatingLabelTextView_textSize
         @see #Jrmf_b_FloatingLabelTextView_validationMessage
         @see #Jrmf_b_FloatingLabelTextView_validatorType
         */
        public static final int[] Jrmf_b_FloatingLabelTextView = {
                0x7f04002e, 0x7f0400de, 0x7f0401ef, 0x7f040213,
                0x7f040214
        };
        /**
         * 是否允许为空串
         * <attr name="allowEmpty" format="boolean" />
         */
        public static final int Jrmf_b_FloatingLabelTextView_allowEmpty = 0;
        /**
         * 提示文本
         * <attr name="hintText" format="string" />
         */
        public static final int Jrmf_b_FloatingLabelTextView_hintText = 1;
        /**
         * 文本大小
         * <attr name="textSize"/>
         */
        public static final int Jrmf_b_FloatingLabelTextView_textSize = 2;
        /**
         * 验证信息
         * <attr name="validationMessage" format="string" />
         */
        public static final int Jrmf_b_FloatingLabelTextView_validationMessage = 3;
        /**
         * 验证类型
         * <attr name="validatorType" format="string"/>
         */
        public static final int Jrmf_b_FloatingLabelTextView_validatorType = 4;
        /**  Attributes that can be used with a Jrmf_b_GridPasswordView.
         网格密码框
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvGridColor com.velnetor.normallib:gpvGridColor}</code></td><td>网格颜色</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvLineColor com.velnetor.normallib:gpvLineColor}</code></td><td>线颜色</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvLineWidth com.velnetor.normallib:gpvLineWidth}</code></td><td>边框宽度</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvPasswordLength com.velnetor.normallib:gpvPasswordLength}</code></td><td>密码长度</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvPasswordTransformation com.velnetor.normallib:gpvPasswordTransformation}</code></td><td></td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvPasswordType com.velnetor.normallib:gpvPasswordType}</code></td><td>密码类型</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvTextColor com.velnetor.normallib:gpvTextColor}</code></td><td>文本颜色</td></tr>
         <tr><td><code>{@link #Jrmf_b_GridPasswordView_gpvTextSize com.velnetor.normallib:gpvTextSize}</code></td><td>文本大小</td></tr>
         </table>
         @see #Jrmf_b_GridPasswordView_gpvGridColor
         @see #Jrmf_b_GridPasswordView_gpvLineColor
         @see #Jrmf_b_GridPasswordView_gpvLineWidth
         @see #Jrmf_b_GridPasswordView_gpvPasswordLength
         @see #Jrmf_b_GridPasswordView_gpvPasswordTransformation
         @see #Jrmf_b_GridPasswordView_gpvPasswordType
         @see #Jrmf_b_GridPasswordView_gpvTextColor
         @see #Jrmf_b_GridPasswordView_gpvTextSize
         */
        public static final int[] Jrmf_b_GridPasswordView = {
                0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4,
                0x7f0400d5, 0x7f0400d6, 0x7f0400d7, 0x7f0400d8
        };
        /**
         * 网格颜色
         */
        public static final int Jrmf_b_GridPasswordView_gpvGridColor = 0;
        /**
         * 线颜色
         * <attr name="gpvLineColor" format="color" />
         */
        public static final int Jrmf_b_GridPasswordView_gpvLineColor = 1;
        /**
         * 边框宽度
         * <attr name="gpvLineWidth" format="dimension" />
         */
        public static final int Jrmf_b_GridPasswordView_gpvLineWidth = 2;
        /**
         * 密码长度
         * <attr name="gpvPasswordLength" format="integer" />
         */
        public static final int Jrmf_b_GridPasswordView_gpvPasswordLength = 3;
        public static final int Jrmf_b_GridPasswordView_gpvPasswordTransformation = 4;
        /**
         * 密码类型
         */
        public static final int Jrmf_b_GridPasswordView_gpvPasswordType = 5;
        /**
         * 文本颜色
         * <attr name="gpvTextColor" format="color" />
         */
        public static final int Jrmf_b_GridPasswordView_gpvTextColor = 6;
        /**
         * 文本大小
         * <attr name="gpvTextSize" format="dimension" />
         */
        public static final int Jrmf_b_GridPasswordView_gpvTextSize = 7;
        /**  Attributes that can be used with a Jrmf_b_TitleBar.
         标题栏
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Jrmf_b_TitleBar_backgroud com.velnetor.normallib:backgroud}</code></td><td>标题栏背景色</td></tr>
         <tr><td><code>{@link #Jrmf_b_TitleBar_title_color com.velnetor.normallib:title_color}</code></td><td>标题栏标题文本颜色</td></tr>
         <tr><td><code>{@link #Jrmf_b_TitleBar_title_size com.velnetor.normallib:title_size}</code></td><td>标题栏标题文本大小</td></tr>
         </table>
         @see #Jrmf_b_TitleBar_backgroud
         @see #Jrmf_b_TitleBar_title_color
         @see #Jrmf_b_TitleBar_title_size
         */
        public static final int[] Jrmf_b_TitleBar = {
                0x7f040035, 0x7f040203, 0x7f040204
        };
        /**
         * 标题栏背景色
         * <attr name="backgroud" format="color" />
         */
        public static final int Jrmf_b_TitleBar_backgroud = 0;
        /**
         * 标题栏标题文本颜色
         * <attr name="title_color" format="color" />
         */
        public static final int Jrmf_b_TitleBar_title_color = 1;
        /**
         * 标题栏标题文本大小
         */
        public static final int Jrmf_b_TitleBar_title_size = 2;
    }
}
