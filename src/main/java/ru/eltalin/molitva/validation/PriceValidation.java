/*
 * Accepts an amount only when it parses as a number at least equal to the minimum given to the
 * constructor; otherwise it returns a fixed message.
 */
package ru.eltalin.molitva.validation;

public class PriceValidation implements InputValidation {

    double mPrice = 0;

    public PriceValidation(double price) {
        mPrice = price;
    }

    @Override
    public String check(String data) {

        // Any parse failure, null input included, is caught and leads to the error. With a minimum
        // of 100, "150" passes, while "50" and "abc" both fail.
        try {
            Double money = Double.valueOf(data);
            if(money >= mPrice)
                return null;
        } catch (Exception e){}

        return "Простите ради Христа, но по вопросам благотворительной записи просьба " +
                "обратиться к секретарю на почту secretary@mail.example";
    }
}
