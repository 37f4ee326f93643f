package app.core.model;

/**
 * One grammar quiz question. answer is "1", "2" or "3" for options A, B and C; optionC is empty
 * for a two-option question.
 */
public class QuizQuestion {
    private String question, optionA, optionB, optionC, answer, explanation;

    public QuizQuestion(String question, String optionA, String optionB, String optionC,
                        String answer, String explanation) {
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.answer = answer;
        this.explanation = explanation;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }
}
