/*
 * Fixed set of legal documents, each pairing a string resource for its title with the web address
 * of the document.
 */
package app.core;

import com.mivivia.android.R;

public enum LegalLink {
    PRIVACY_POLICY(R.string.mine_privacy_policy, "https://legal.example/agreement/PrivacyPolicy.htm"),
    USER_AGREEMENT(R.string.mine_user_agreement, "https://legal.example/agreement/UserAgreement.htm"),
    CHILD_PROTECTION(R.string.legal_child_protection, "https://legal.example/agreement/ChildProtectionAgreement.htm"),
    THIRD_PARTY_SDK(R.string.legal_third_party_sdk, "https://legal.example/agreement/ListofThirdPartySDKs.htm"),
    MEMBERSHIP(R.string.legal_membership, "https://legal.example/agreement/MembershipServiceAgreement.htm");

    public final int titleRes;

    public final String url;

    /**
     * The constructor takes the title resource first and the address second.
     */
    LegalLink(int i, String str) {
        this.url = str;
        this.titleRes = i;
    }
}
