package com.mivorio.dev884134.app1019222;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup for the app.
 */
public class GlideConfiguration implements a {
	
	@Override
	public final void a(f_2 builder) {
		// Decodes images as 32-bit ARGB instead of the lower-memory default format.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
