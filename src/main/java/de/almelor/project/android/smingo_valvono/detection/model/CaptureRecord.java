/*
 * Pairs a label and a URI with the time the record was created.
 */
package de.almelor.project.android.smingo_valvono.detection.model;

public class CaptureRecord {

        private String label;
        private String uri;
        private long timestamp;
        
        
        public CaptureRecord(String label, String uri) {
                this.label = label;
                this.uri = uri;
                // The timestamp is taken from the wall clock at construction, in milliseconds
                // since the epoch, and never changes afterwards.
                timestamp = System.currentTimeMillis();
        }

        public String getLabel() {
                return label;
        }

        public long getTimestamp() {
                return timestamp;
        }

        public String getUri() {
                return uri;
        }
}
