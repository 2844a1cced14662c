package net.jk.agr.sso.client.exception;

/**
 * <p>SSO 参数错误</p>
 * 
 *  
 */
public class SSOClientParameterException extends Exception {
}
