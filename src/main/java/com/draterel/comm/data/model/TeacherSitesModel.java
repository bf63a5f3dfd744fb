/*
 * Pairs one main site with a list of further sites.
 */
package com.draterel.comm.data.model;

import java.util.List;

public class TeacherSitesModel {
    private SiteModel MainSite;
    private List<SiteModel> CustomerSites;

    public SiteModel getMainSite() {
        return MainSite;
    }

    public void setMainSite(SiteModel mainSite) {
        MainSite = mainSite;
    }

    public List<SiteModel> getCustomerSites() {
        return CustomerSites;
    }

    /**
     * Stores the list itself, not a copy, so later changes made through the caller's list show
     * here; null until set.
     */
    public void setCustomerSites(List<SiteModel> customerSites) {
        CustomerSites = customerSites;
    }
}
