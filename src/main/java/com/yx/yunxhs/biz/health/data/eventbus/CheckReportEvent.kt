/*
 * Declares an empty class, so only its type carries any meaning.
 */
package com.yx.yunxhs.biz.health.data.eventbus

class CheckReportEvent
