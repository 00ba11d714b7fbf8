/* Stand-in for the EaseUI library's constants class (an unpublished source module): the app's constant
   classes extend it and use none of its keys, so it holds none. */
package com.hyphenate.easeui;

public class EaseConstant {
}
