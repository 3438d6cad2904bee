/*
 * Declares OrderResponse, a class with no properties or members.
 */
package com.elterix.android.api.Responses

class OrderResponse
