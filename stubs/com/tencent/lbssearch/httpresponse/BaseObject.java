// Stand-in for the Tencent place search SDK (com.tencent.lbssearch): the base of an answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
