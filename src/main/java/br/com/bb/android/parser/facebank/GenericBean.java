/*
 * Common base for the facebank beans, letting GenericParser return any of them as one BaseResponse
 * subtype.
 */
package br.com.bb.android.parser.facebank;

import serverfault.BaseResponse;

public abstract class GenericBean extends BaseResponse {

}
