/*
 * Empty class with no fields or methods, so it carries no data.
 */
package telderia.com.hzyy.thread.bean;

public class LoginRequestBean {
}
