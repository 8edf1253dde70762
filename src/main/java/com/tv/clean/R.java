package com.tv.clean;

public final class R {
}
