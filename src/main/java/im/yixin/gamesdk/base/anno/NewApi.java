package im.yixin.gamesdk.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 备用注解
 *
 * 表示这是我们对接口的一个扩展
 * <p>
 * 所以被此接口注释的方法若存在{@link Necessity}注释
 * 则表示，该方法为必要，需要重写
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface NewApi {

}
