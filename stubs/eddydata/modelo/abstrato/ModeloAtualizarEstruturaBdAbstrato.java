/* Stand-in for the maker's library class eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato, written from the program's calls. */
package eddydata.modelo.abstrato;

import componente.Acesso;

public abstract class ModeloAtualizarEstruturaBdAbstrato {
    public abstract void atualizar(componente.Acesso acesso);
}
