/*
 * Declares the single restartApp operation, which HEPApp implements.
 */
package com.gensee.app;

/**
 * 应用控制接口
 */
public interface IAppController {

    public void restartApp() ;
    
}
