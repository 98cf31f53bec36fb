// Stand-in for Appodeal's consent library (com.explorestack.consent.Consent), not served here:
// the consent answer; nothing in the app reads it.
package com.explorestack.consent;

public class Consent {
}
