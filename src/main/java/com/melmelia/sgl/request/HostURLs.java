/*
 * Keeps a rotating list of server hosts, plus a separate rotating index into the default server
 * URLs for the running server type. getCurrentHost returns the host at the current index, or null
 * when the list is empty. next advances round-robin, wrapping to 0. setHostUrls replaces the list
 * and restarts at the first host. nextInitServer only moves its index over the default URL list
 * and never stores those URLs.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.api.ApiServerType;
import com.melmelia.sgl.YouquApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * server host URls
 *
 */
public class HostURLs implements Serializable{
    private static final long serialVersionUID = 7933693524871458958L;
    private int mCurrentIndex = 0;
    private List<String> mHostList = null;
    private int mCurrentInitServerIndex = 0;
    public HostURLs(){
        mHostList = new ArrayList<String>();
    }
    public String getCurrentHost(){
        if(null != mHostList && !mHostList.isEmpty()){
            return mHostList.get(mCurrentIndex);
        }
        return null;
    }
    
    public int getCurrentInitServerIndex(){
        return mCurrentInitServerIndex;
    }
    public boolean isEmpty(){
        return null == mHostList || mHostList.isEmpty();
    }
    
    public void next(){
        if(null != mHostList && !mHostList.isEmpty()){
            ++mCurrentIndex;
            // Wraps around: with 3 hosts, index 2 advances to 0.
            if(mCurrentIndex >= mHostList.size()){
                mCurrentIndex = 0;
            }
        } else {
            mCurrentIndex = 0;
        }
    }
    
    public void nextInitServer(){
        List<String> defaultUrls;
        switch (YouquApplication.getServerType()){
        case CANARY:
            defaultUrls = ApiServerType.CANARY.getDefaultServerUrls();
            break;
        case DEV:
            defaultUrls = ApiServerType.DEV.getDefaultServerUrls();
            break;
        case PROD:
        // Any server type other than CANARY or DEV uses the production defaults.
        default:
            defaultUrls = ApiServerType.PROD.getDefaultServerUrls();
            break;
        }
        
        ++mCurrentInitServerIndex;
        // With 2 default URLs the index cycles 0, 1, 0; an empty default list also resets it to 0.
        if(mCurrentInitServerIndex >= defaultUrls.size()){
            mCurrentInitServerIndex = 0;
        }
    }
    
    public void setHostUrls(List<String> hostUrls){
        // Null or empty input is ignored, keeping the previous hosts and current index.
        if(null != hostUrls && !hostUrls.isEmpty()){
            mHostList.clear();
            for(String url: hostUrls){
                mHostList.add(url);
            }
            mCurrentIndex = 0;
        }
    }
}
