package com.cyleren.hong.network.network;

/**
 * Base type for decoded server responses.
 */
public class ResponseBase {
}
