/*
 * Binds each ECG event record to a list row, showing its trimmed time and a readable description.
 * The description comes from turning the record's comma-separated specification codes into
 * dictionary names. The code-to-name map is loaded once on first use and reused for every row.
 * Taps on the content text and plus icon are registered as child clicks, which the hosting screen
 * handles with the row position.
 */
package com.yx.yunxhs.biz.health.ecg

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.data.EcgEventDetail
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

class HealthEcgEventDetailAdapter : BaseQuickAdapter<EcgEventDetail, BaseViewHolder>(
    R.layout.item_health_ecg_event_detail, ArrayList()
) {
    /**
     * Fetched once on first access; every later lookup in getFriendlyDesc reuses the same map
     * reference.
     */
    private val dictData: Map<String, DictItem> by lazy {
        HealthDataUtils.getEcgExceptionMap()
    }

    override fun convert(helper: BaseViewHolder, item: EcgEventDetail?) {
        // A null item leaves the row's views as they are.
        item ?: return
        helper.setText(
            R.id.tvTime,
            StringUtils.trimToEmpty(item.recDatetime)
        )
        helper.setText(
            R.id.tvUserDesc,
            getFriendlyDesc(StringUtils.trimToEmpty(item.specification))
        )
        // Registering these ids routes taps on them to the listener set through
        // setOnItemChildClickListener, together with the row position.
        helper.addOnClickListener(R.id.tvItemContent, R.id.ivPlus)
    }

    /**
     * Maps comma-separated exception codes to their dictionary names.
     */
    fun getFriendlyDesc(specification: String): String {
        // When StringUtils.isInvalid rejects the text, an empty string is returned without any
        // dictionary lookup.
        if (StringUtils.isInvalid(specification)) return ""

        val builder = StringBuilder()
        // Pieces are trimmed and unknown codes are skipped, so only known names are joined by commas.
        specification.split(",").forEach {
            // Example: for " a , b" where only a maps to name N, the pieces trim to a and b, b
            // gives an empty name and is skipped, and the result is "N"; a known code whose name
            // is blank is skipped the same way.
            val name = StringUtils.trimToEmpty(dictData[it.trim()]?.name)
            if (name.isEmpty()) return@forEach
            // A comma goes only before names after the first, so the result has no leading or
            // trailing separator.
            if (builder.isNotEmpty()) {
                builder.append(",")
            }

            builder.append(name)
        }
        return builder.toString()
    }
}
