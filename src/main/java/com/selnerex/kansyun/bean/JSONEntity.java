/*
 * Empty Serializable class that declares no fields or methods.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class JSONEntity implements Serializable

{
}
