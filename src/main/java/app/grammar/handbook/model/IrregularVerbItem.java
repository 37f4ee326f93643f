/*
 * Plain holder for one verb's base, past simple and past participle forms, filled by DataLoader
 * through the setters.
 */
package app.grammar.handbook.model;

/**
 * The three principal parts of one irregular verb.
 */
public class IrregularVerbItem {
    /**
     * The fields are public as well as behind accessors, so code may read or write them either
     * way.
     */
    public String baseForm;
    public String pastSimple;
    public String pastParticiple;

    public String getBaseForm() {
        return baseForm;
    }

    public void setBaseForm(String baseForm) {
        this.baseForm = baseForm;
    }

    public String getPastSimple() {
        return pastSimple;
    }

    public void setPastSimple(String pastSimple) {
        this.pastSimple = pastSimple;
    }

    public String getPastParticiple() {
        return pastParticiple;
    }

    public void setPastParticiple(String pastParticiple) {
        this.pastParticiple = pastParticiple;
    }
}
