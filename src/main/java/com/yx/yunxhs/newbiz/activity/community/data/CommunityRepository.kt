/*
 * Keeps one lazily created, synchronized shared instance that passes community home queries and
 * family member saves and deletes to a Retrofit service. That service is built on first use from
 * HttpManager.getYunxiRetrofit, and each call returns the service's Deferred unchanged. It also
 * holds the latest home response in a LiveData that callers fill with setMyComunityHomeRes and
 * observe read-only.
 */
package com.yx.yunxhs.newbiz.activity.community.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.HttpManager

class CommunityRepository {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CommunityRepository()
        }
    }

    private val communitySevice: CommunitySevice by lazy {
        HttpManager.getYunxiRetrofit().create(CommunitySevice::class.java)
    }

    private val myComunityHomeResData: MutableLiveData<ComunityHomeRes> by lazy {
        MutableLiveData<ComunityHomeRes>()
    }

    val myComunityHomeRes: LiveData<ComunityHomeRes>
        get() = myComunityHomeResData

    fun setMyComunityHomeRes(mycomunityHomeRes: ComunityHomeRes) {
        // postValue can be called from any thread; observers receive the value on the main thread,
        // and quick successive posts may collapse into the last one.
        myComunityHomeResData.postValue(mycomunityHomeRes)
    }

    fun communitySelect(
        communityReq: ComunityHomeReq?
    ) = communitySevice.communitySelect(communityReq)

    fun communityAdd(
        communityReq: ComunityHomeReq?
    ) = communitySevice.communityAdd(communityReq)

    fun communityDelete(
        arrayList: ArrayList<String>
    ) = communitySevice.communityDelete(arrayList)

}
