package com.meldelix.fuseintegration;

public final class R {}
