// Stand-in for the WeChat SDK's PayResp (billing): WeChat Pay's answer, its errCode only.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
