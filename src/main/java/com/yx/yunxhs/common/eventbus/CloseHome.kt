/*
 * Empty marker class; receivers can only react to its type.
 */
package com.yx.yunxhs.common.eventbus

class CloseHome
