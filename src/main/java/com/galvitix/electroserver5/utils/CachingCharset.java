/*
 * Presents another charset under the same name and aliases but hands out one reused encoder and
 * decoder per thread instead of new ones. The remaining methods delegate to the wrapped charset.
 */
package com.galvitix.electroserver5.utils;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Locale;

public class CachingCharset extends Charset {
    private final Charset charset;
    /**
     * Each thread lazily creates its own encoder from the wrapped charset on first use; the
     * decoders below work the same way.
     */
    private final ThreadLocal<CharsetEncoder> encoders = new ThreadLocal<CharsetEncoder>() {
        @Override
        protected CharsetEncoder initialValue() {
            return CachingCharset.this.charset.newEncoder();
        }
    };
    private final ThreadLocal<CharsetDecoder> decoders = new ThreadLocal<CharsetDecoder>() {
        @Override
        protected CharsetDecoder initialValue() {
            return CachingCharset.this.charset.newDecoder();
        }
    };

    public CachingCharset(Charset charset) {
        super(charset.name(), charset.aliases().toArray(new String[charset.aliases().size()]));
        this.charset = charset;
    }
    
    @Override
    public CharsetEncoder newEncoder() {
        // The same instance comes back on every call from one thread, and reset clears state left
        // by the last use, so a caller must finish with it before asking again.
        return encoders.get().reset();
    }
    
    @Override
    public CharsetDecoder newDecoder() {
        return decoders.get().reset();
    }
    
    @Override
    public boolean contains(Charset cs) {
        return charset.contains(cs);
    }
    
    @Override
    public boolean canEncode() {
        return charset.canEncode();
    }
    
    @Override
    public String displayName() {
        return charset.displayName();
    }
    
    @Override
    public String displayName(Locale locale) {
        return charset.displayName(locale);
    }
}
