/*
 * Shared length bounds for card number, CVC, asset serial, asset data, phone and ZIP input, the
 * two subscription plan prices and a version string.
 */
package com.meltatec.pinpointapp.common

const val MIN_CARD_NUMBER_LENGTH = 12
const val MAX_CARD_NUMBER_LENGTH = 19

const val MIN_CVC_LENGTH = 3
const val MAX_CVC_LENGTH = 4

const val MIN_ASSET_SERIAL_NUMBER_LENGTH = 15
const val MAX_ASSET_SERIAL_NUMBER_LENGTH = 16

const val MIN_ASSET_DATA_LENGTH = 1
const val MAX_ASSET_DATA_LENGTH = 40


const val PHONE_NUMBER_MIN_LENGTH = 8
const val PHONE_NUMBER_MAX_LENGTH = 15

/**
 * An exact USA length kept apart from the general 8 to 15 phone range.
 */
const val PHONE_NUMBER_USA_LENGTH = 10


const val ZIP_CODE_MIN_LENGTH = 1
const val ZIP_CODE_MAX_LENGTH = 10

const val ZIP_CODE_USA_LENGTH = 5


const val ANNUAL_SUBSCRIPTION_PLAN_PRICE = 72

const val MONTHLY_SUBSCRIPTION_PLAN_PRICE = 7


const val TRACK_APP_VERSION = "1.0.2"
