package com.selnerex.kansyun.bean;

/** App-wide object provided by Dagger (AppModule.provideAppInfo); no members are read yet. */
public class AppInfo {
}
