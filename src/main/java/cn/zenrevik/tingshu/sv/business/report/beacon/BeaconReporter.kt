/*
 * Builds Beacon events from an event code and string parameters, then sends them off the calling
 * thread. The three public helpers differ only in event type (NORMAL or REALTIME) and, for the
 * sampled one, a random gate. All of them pass through reportEvent, which launches the actual
 * BeaconReport call on Dispatchers.IO inside the coroutine scope returned by
 * AppService.get().getUserInfo().
 */
package cn.zenrevik.tingshu.sv.business.report.beacon

import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventType
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 信标上传工具类
 */
object BeaconReporter {

    /**
     * 普通上报
     * @param reportKey 查询信标事件code
     * @param params 信标参数
     */
    fun reportNormal(reportKey:String,params:Map<String,String>){
        // Event type NORMAL, unlike reportRealtime, which is otherwise identical.
        val beaconEvent = BeaconEvent.builder()
            .withCode(reportKey)
            .withParams(params)
            .withType(EventType.NORMAL)
            .build()
        reportEvent(beaconEvent)
    }

    /**
     * 抽样上报，通过sampleRate来控制抽样率
     * @param reportKey 查询信标事件code
     * @param params 信标参数
     * @param sampleRate 抽样率
     */
    fun reportSampled(reportKey:String,params:Map<String,String>,sampleRate:Double){
        // Math.random() lies in [0,1), so a rate of 0.25 lets roughly one call in four through,
        // and any rate of 1.0 or more lets every call through.
        if(Math.random() <= sampleRate){
            val beaconEvent = BeaconEvent.builder()
                .withCode(reportKey)
                .withParams(params)
                .withType(EventType.NORMAL)
                .build()
            reportEvent(beaconEvent)
        }
    }

    /**
     * 实时上报
     * @param reportKey 查询信标事件code
     * @param params 信标参数
     */
    fun reportRealtime(reportKey:String,params:Map<String,String>){
        // Event type REALTIME; the code and params are handled exactly as in reportNormal.
        val beaconEvent = BeaconEvent.builder()
            .withCode(reportKey)
            .withParams(params)
            .withType(EventType.REALTIME)
            .build()
        reportEvent(beaconEvent)
    }

    /**
     * 上报信标事件
     * @param event 信标模型
     */
    fun reportEvent(event:BeaconEvent){
        //在协程中异步上报
        AppService.get().getUserInfo().launch(Dispatchers.IO) {
            // Runs on the IO dispatcher after the caller has already returned, so the caller never
            // sees whether the report succeeded.
            BeaconReport.getInstance().report(event)
        }
    }
}
