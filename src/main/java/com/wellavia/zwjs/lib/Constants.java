package com.wellavia.zwjs.lib;

/**
 * 常量接口
 * Constants
 */

public interface Constants {



    /**
     * 域名
     */
    String DOMAIN = "DOMAIN";
    /**
     * 本地域名
     */
    String LOCAL_DOMAIN = "domain";



}
