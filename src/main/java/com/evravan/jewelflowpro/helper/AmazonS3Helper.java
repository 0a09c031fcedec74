package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The S3 client (eu-west-1, credentials from the Cognito identity pool Constants.AMAZON_POOL_ID)
 * and the TransferUtility that SubmitYourOwnDesign uploads design photos with. Both are made once
 * and kept.
 *
 * The JVM system property "jewelflow.s3.endpoint" (unset in the app) points the client at another
 * S3 endpoint, e.g. http://127.0.0.1:8089; the client then uses path-style names and unsigned
 * requests, as Cognito sign-in is not reachable there.
 */
public class AmazonS3Helper {

    private static final String ENDPOINT_PROPERTY = "jewelflow.s3.endpoint";

    private static AmazonS3Client sS3Client;
    private static TransferUtility sTransferUtility;

    public AmazonS3Helper(Context context) {
    }

    private static AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            String endpoint = System.getProperty(ENDPOINT_PROPERTY);
            if (endpoint == null || endpoint.isEmpty()) {
                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        context.getApplicationContext(), Constants.AMAZON_POOL_ID, Regions.EU_WEST_1);
                sS3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.EU_WEST_1));
            } else {
                sS3Client = new AmazonS3Client(new AnonymousAWSCredentials(), Region.getRegion(Regions.EU_WEST_1));
                sS3Client.setEndpoint(endpoint);
                sS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
        }
        return sS3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .context(context.getApplicationContext())
                    .s3Client(getS3Client(context))
                    .build();
        }
        return sTransferUtility;
    }

    /**
     * Copies what the content:// or file:// uri points at into a new file in the cache dir and
     * returns that file.
     */
    public static File copyContentUriToFile(Context context, Uri uri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        if (is == null) {
            throw new IOException("Cannot open " + uri);
        }
        File copiedData = new File(context.getCacheDir(), UUID.randomUUID().toString());
        OutputStream os = null;
        try {
            os = new FileOutputStream(copiedData);
            byte[] buf = new byte[8192];
            int read;
            while ((read = is.read(buf)) != -1) {
                os.write(buf, 0, read);
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                is.close();
            }
        }
        return copiedData;
    }
}
