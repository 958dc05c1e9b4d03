package com.alvator.report.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Decodes Base64 text, such as an image stored in a text field, from one stream into another.
 * Line breaks in the text are skipped.
 */
public class Base64Decoder
{
    public void decode(InputStream in, OutputStream out) throws IOException
    {
        Base64.getMimeDecoder().wrap(in).transferTo(out);
    }
}
