/*
 * Field annotation kept at runtime so reflection can read a parameter name that differs from the
 * field's own name.
 */
package im.yixin.gamesdk.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于确定接口参数中的实体字段与参数名不一致的情况
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EntityKey {
    String name() default "";
}
