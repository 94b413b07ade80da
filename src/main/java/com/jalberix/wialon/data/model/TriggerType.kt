package com.jalberix.wialon.data.model

/**
 * What triggered a registered event.
 */
class TriggerType
