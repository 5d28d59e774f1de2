package com.yx.yunxhs.biz.health.data
